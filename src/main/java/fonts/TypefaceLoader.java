/*
 * Loads typefaces for font requests, caches them by request identifier and style, and lets
 * concurrent asynchronous requests share one load. Every entry point checks cache first. On a
 * miss, loadTypeface asks FontProvider for the family, turns its status into a result code, then
 * builds and caches the typeface. requestTypefaceAsync queues callbacks in pendingRequests under
 * lock, so only the first request for a key starts a task, and that task's reply drains the queue.
 */
package fonts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import util.ResultCallback;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

abstract class TypefaceLoader {
    static final androidx.collection.e_2<String, Typeface> cache = new androidx.collection.e_2<>(16);
    private static final ExecutorService executor = TypefaceExecutors.createExecutor("fonts-androidx", 10, 10000);
    static final Object lock = new Object();
    /**
     * A key is present only from the first async request until its reply runs. Its list holds
     * every callback waiting on that load.
     */
    static final androidx.collection.g_2<String, ArrayList<ResultCallback<TypefaceResult>>> pendingRequests = new androidx.collection.g_2<>();

    static final class TypefaceResult {
        final Typeface typeface;
        final int resultCode;

        TypefaceResult(int resultCode) {
            this.typeface = null;
            this.resultCode = resultCode;
        }

        boolean isSuccess() {
            return this.resultCode == 0;
        }

        TypefaceResult(Typeface typeface) {
            this.typeface = typeface;
            this.resultCode = 0;
        }
    }

    TypefaceLoader() {
    }

    /**
     * An identifier abc with style 2 gives the key abc-2.
     */
    private static String createCacheKey(FontRequest request, int style) {
        return request.getIdentifier() + "-" + style;
    }

    /**
     * Status 1 gives -2 and any other nonzero status gives -3. Status 0 with no fonts gives 1.
     * Otherwise the first entry with a nonzero code decides: a positive code is kept and a
     * negative one becomes -3. Entries coded 0, 2, -5 stop at 2 and yield 2.
     */
    private static int resultCodeFrom(FontContract.FamilyResult result) {
        int i = -3;
        if (result.getStatusCode() != 0) {
            return (result.getStatusCode() != 1 ? -3 : -2);
        }
        FontContract.FontEntry[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            return 1;
        }
        for (FontContract.FontEntry fontEntry : fonts) {
            int resultCode = fontEntry.getResultCode();
            if (resultCode != 0) {
                if (resultCode >= 0) {
                    i = resultCode;
                }
                return i;
            }
        }
        return 0;
    }

    /**
     * Only a built typeface is stored, so every failure is fetched again on the next request. A
     * NameNotFoundException yields -1, and a null built typeface yields -3.
     */
    static TypefaceResult loadTypeface(final String cacheKey, Context context, FontRequest request, int style) {
        Typeface typeface = cache.c(cacheKey);
        if (typeface != null) {
            return new TypefaceResult(typeface);
        }
        try {
            FontContract.FamilyResult result = FontProvider.getFontFamilyResult(context, request, null);
            int resultCodeFrom = resultCodeFrom(result);
            if (resultCodeFrom != 0) {
                return new TypefaceResult(resultCodeFrom);
            }
            Typeface fontTypeface = androidx.core.graphics.e_2.b(context, null, result.getFonts(), style);
            if (fontTypeface != null) {
                cache.d(cacheKey, fontTypeface);
                return new TypefaceResult(fontTypeface);
            }
            return new TypefaceResult(-3);
        } catch (PackageManager.NameNotFoundException e) {
            return new TypefaceResult(-1);
        }
    }

    /**
     * On a cache hit the callback runs on the calling thread and the typeface is returned.
     * Otherwise the method returns null and the result arrives only through callback.
     */
    static Typeface requestTypefaceAsync(final Context context, final FontRequest request, final int style, Executor requestExecutor, final FontRequestCallback callback) {
        final String createCacheKey = createCacheKey(request, style);
        Typeface cached = cache.c(createCacheKey);
        if (cached != null) {
            callback.onTypefaceResult(new TypefaceResult(cached));
            return cached;
        }
        ResultCallback<TypefaceResult> callback2 = new ResultCallback<TypefaceResult>() {

            public void accept(TypefaceResult typefaceResult) {
                // A null result becomes -3, so callback always receives a result object.
                if (typefaceResult == null) {
                    typefaceResult = new TypefaceResult(-3);
                }
                callback.onTypefaceResult(typefaceResult);
            }
        };
        synchronized (lock) {
            ArrayList<ResultCallback<TypefaceResult>> arrayList = pendingRequests.get(createCacheKey);
            // An existing list means a load for this key is already running, so this caller joins
            // it and no second task starts.
            if (arrayList != null) {
                arrayList.add(callback2);
                return null;
            }
            ArrayList<ResultCallback<TypefaceResult>> arrayList2 = new ArrayList<>();
            arrayList2.add(callback2);
            pendingRequests.put(createCacheKey, arrayList2);
        }
        Callable<TypefaceResult> task = new Callable<TypefaceResult>() {

            @Override // java.util.concurrent.Callable
            public TypefaceResult call() {
                try {
                    return TypefaceLoader.loadTypeface(createCacheKey, context, request, style);
                } catch (Throwable unused) {
                    return new TypefaceResult(-3);
                }
            }
        };
        ResultCallback<TypefaceResult> reply = new ResultCallback<TypefaceResult>() {

            public void accept(final TypefaceResult typefaceResult) {
                ArrayList<ResultCallback<TypefaceResult>> arrayList;
                synchronized (TypefaceLoader.lock) {
                    arrayList = TypefaceLoader.pendingRequests.get(createCacheKey);
                    if (arrayList == null) {
                        return;
                    }
                    // Removing the list under the lock means a later request starts a new load
                    // rather than joining a list already being drained.
                    TypefaceLoader.pendingRequests.remove(createCacheKey);
                }
                // Deliver the result to every waiting callback outside the lock
                for (int i = 0; i < arrayList.size(); i++) {
                    arrayList.get(i).accept(typefaceResult);
                }
            }
        };
        Executor executorService = requestExecutor;
        if (executorService == null) {
            executorService = executor;
        }
        TypefaceExecutors.executeAsync(executorService, task, reply);
        return null;
    }

    /**
     * Calls callback on every path, including a cache hit. It skips pendingRequests, so concurrent
     * sync calls for one key each load on their own.
     */
    static Typeface requestTypefaceSync(final Context context, final FontRequest request, final int style, final FontRequestCallback callback, int timeout) {
        final String createCacheKey = createCacheKey(request, style);
        Typeface cached = cache.c(createCacheKey);
        if (cached != null) {
            callback.onTypefaceResult(new TypefaceResult(cached));
            return cached;
        } else if (timeout == -1) {
            TypefaceResult loadTypeface = loadTypeface(createCacheKey, context, request, style);
            callback.onTypefaceResult(loadTypeface);
            return loadTypeface.typeface;
        } else {
            try {
                TypefaceResult typefaceResult = (TypefaceResult) TypefaceExecutors.executeSync(executor, new Callable<TypefaceResult>() {

                    @Override // java.util.concurrent.Callable
                    public TypefaceResult call() {
                        return TypefaceLoader.loadTypeface(createCacheKey, context, request, style);
                    }
                }, timeout);
                callback.onTypefaceResult(typefaceResult);
                return typefaceResult.typeface;
            } catch (InterruptedException unused) {
                callback.onTypefaceResult(new TypefaceResult(-3));
                return null;
            }
        }
    }
}
