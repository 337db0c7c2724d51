package g;

import e.O;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

/**
 * Factory that wraps a converter for T into one for Optional<T>.
 */
final class x extends j.a_2 {

    static final j.a_2 a = new x();

    @Override
    public j<O, ?> a(
            Type type,
            Annotation[] annotations,
            G retrofit) {
        // Returns null for any type other than Optional.
        if (j.a_2.a(type) != Optional.class) return null;

        // Expects a parameterized type such as Optional<User>; index 0 is the element type.
        ParameterizedType parameterizedType = (ParameterizedType) type;
        Type optionalType = j.a_2.a(0, parameterizedType);

        j converter =
                retrofit.b(optionalType, annotations);
        return new a_2<>(converter);
    }

    static final class a_2<T> implements
            j<O, Optional<T>> {
        final j<O, T> a;

        a_2(j<O, T> delegate) {
            this.a = delegate;
        }

        @Override
        public Optional<T> a(O value) {
            // A null result from the delegate becomes Optional.empty().
            return Optional.ofNullable(a.a(value));
        }
    }
}
