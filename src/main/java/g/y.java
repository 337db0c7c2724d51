package g;

/**
 * Writes each element of an Iterable with the element writer.
 */
class y extends A {

    final A a;

    y(A elementWriter) {
        this.a = elementWriter;
    }

    @Override
    void a(C output, Object value) {
        a(output, (Iterable) value);
    }

    void a(C output, Iterable iterable) {
        // A null value writes nothing.
        if (iterable == null) {
            return;
        }

        for (Object element : iterable) {
            a.a(output, element);
        }
    }
}
