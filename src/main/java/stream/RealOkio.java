package stream;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Hands the buffered and blackhole forms on to the served okio. The interfaces of this package have
 * okio's shapes, so each call on one of them runs okio's method of the same name; sources and sinks
 * are adapted in both directions. An IOException that a method here does not declare arrives as an
 * UncheckedIOException.
 */
final class RealOkio {

    /** Each interface of this package beside its okio counterpart. */
    private static final Class<?>[][] COUNTERPARTS = {
            {Source.class, okio.Source.class},
            {Sink.class, okio.Sink.class},
            {BufferedSource.class, okio.BufferedSource.class},
            {BufferedSink.class, okio.BufferedSink.class},
    };

    private RealOkio() {}

    static BufferedSource bufferedSource(Source source) {
        return (BufferedSource) adapt(okio.Okio.buffer((okio.Source) adapt(source, okio.Source.class)), BufferedSource.class);
    }

    static BufferedSink bufferedSink(Sink sink) {
        return (BufferedSink) adapt(okio.Okio.buffer((okio.Sink) adapt(sink, okio.Sink.class)), BufferedSink.class);
    }

    static Sink blackholeSink() {
        return (Sink) adapt(okio.Okio.blackhole(), Sink.class);
    }

    private static Class<?> counterpart(Class<?> type) {
        for (Class<?>[] pair : COUNTERPARTS) {
            if (pair[0] == type) return pair[1];
            if (pair[1] == type) return pair[0];
        }
        return type;
    }

    /** Returns value as the wanted type: itself, the object an adapter wraps, or a new adapter. */
    static Object adapt(Object value, Class<?> wanted) {
        Class<?> from = counterpart(wanted);
        if (value == null || from == wanted || wanted.isInstance(value)) {
            return value;
        }
        if (Proxy.isProxyClass(value.getClass()) && Proxy.getInvocationHandler(value) instanceof Handoff) {
            Object target = ((Handoff) Proxy.getInvocationHandler(value)).target;
            if (wanted.isInstance(target)) return target;
        }
        return Proxy.newProxyInstance(RealOkio.class.getClassLoader(), new Class<?>[]{wanted}, new Handoff(value, from));
    }

    private static boolean declares(Method method, Throwable t) {
        for (Class<?> type : method.getExceptionTypes()) {
            if (type.isInstance(t)) return true;
        }
        return false;
    }

    private static final class Handoff implements InvocationHandler {
        final Object target;
        final Class<?> targetType;

        Handoff(Object target, Class<?> targetType) {
            this.target = target;
            this.targetType = targetType;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.invoke(target, args);
            }
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < types.length; i++) {
                types[i] = counterpart(types[i]);
                args[i] = adapt(args[i], types[i]);
            }
            Object result;
            try {
                result = targetType.getMethod(method.getName(), types).invoke(target, args);
            } catch (InvocationTargetException e) {
                Throwable t = e.getCause();
                if (t instanceof UncheckedIOException && declares(method, t.getCause())) throw t.getCause();
                if (t instanceof IOException && !declares(method, t)) throw new UncheckedIOException((IOException) t);
                throw t;
            }
            return result == target ? proxy : adapt(result, method.getReturnType());
        }
    }
}
