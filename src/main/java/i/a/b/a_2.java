/*
 * Builds the main coroutine dispatcher once, while the class is initialized. It turns the
 * factories returned by unnamed.a_2.b() into a list, picks the one with the highest load priority,
 * and stores that factory's dispatcher in c. Field a is declared before the static block because
 * the block reads it. Field b holds the result of GlideApp.systemProp for the fast service loader
 * key, with true passed in. If there is no factory, or the chosen one yields no dispatcher,
 * initialization fails with IllegalStateException.
 */
package i.a.b;

import it.galnemex.q8.app.GlideApp;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class a_2 {

    public static final a_2 a = new a_2();

    public static final boolean b = GlideApp.systemProp("kotlinx.coroutines.fast.service.loader", true);

    public static final MainCoroutineDispatcher c;

    static {
        Objects.requireNonNull(a);
        try {
            List service_loader = GlideApp.toList(GlideApp.asSequence(unnamed.a_2.b()));
            Object to_return;
            Iterator iterator = service_loader.iterator();

            // pick the factory with the highest load priority
            if (!iterator.hasNext())
                to_return = null;
            else {
                Object item = iterator.next();
                if (!iterator.hasNext())
                    to_return = item;
                else {
                    // Strict less-than keeps the earlier factory on ties: with priorities 1, 3, 3
                    // the second factory wins and the third is skipped.
                    int priority = ((MainDispatcherFactory) item).getLoadPriority();
                    do {
                        Object item_inside = iterator.next();
                        int priority_candidate = ((MainDispatcherFactory) item_inside).getLoadPriority();
                        if (priority < priority_candidate) {
                            item = item_inside;
                            priority = priority_candidate;
                        }
                    } while (iterator.hasNext());
                    to_return = item;
                }
            }
            MainDispatcherFactory getInstance = (MainDispatcherFactory) to_return;

            MainCoroutineDispatcher dispatcher;

            if (getInstance == null)
                dispatcher = null;
            else {
                try {
                    // The whole factory list goes to the winning factory. If creation throws,
                    // hintOnError runs first and then the same throwable is rethrown.
                    dispatcher = getInstance.createDispatcher(service_loader);
                } catch (Throwable e) {
                    getInstance.hintOnError();
                    throw e;
                }
            }

            if (dispatcher != null)
                c = dispatcher;
            else
                throw new IllegalStateException(
                        "Module with the Main dispatcher is missing. " +
                            "Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' " +
                            "and ensure it has the same version as 'kotlinx-coroutines-core'"
                    );
        } catch (Throwable e) {
            throw e;
        }
    }
}
