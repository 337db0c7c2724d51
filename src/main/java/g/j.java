package g;

import e.L;
import e.O;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Converts a value of type F into a value of type T.
 */
public interface j<F, T> {
    T a(F value);

    /**
     * Each factory method returns null by default, so a subclass overrides only the conversions it
     * offers.
     */
    abstract class a_2 {
        public j<O, ?> a(Type type, Annotation[] annotations, G retrofit) {
            return null;
        }

        public j<?, L> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, G retrofit) {
            return null;
        }

        public j<?, String> b(Type type, Annotation[] annotations, G retrofit) {
            return null;
        }

        /**
         * index picks a type argument of type, e.g. 0 gives T in Optional<T>.
         */
        protected static Type a(int index, ParameterizedType type) {
            return I.a(index, type);
        }

        protected static Class<?> a(Type type) {
            return I.c(type);
        }
    }
}
