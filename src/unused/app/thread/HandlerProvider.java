/*
 * Supplies Handler objects for the main looper and keeps a fixed worker pool. MainThreadExecutor
 * uses this class's lock and mainHandler fields to build the main Handler once, on its first post,
 * through createAsync.
 */
package app.thread;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.TaskExecutor;

public final class HandlerProvider extends TaskExecutor {
  /**
   * MainThreadExecutor.post holds this monitor while it checks and sets mainHandler.
   */
  public final Object lock = new Object();
  public final ExecutorService executor;
  /**
   * Volatile, so a thread that reads it outside the lock sees a fully built Handler.
   */
  public volatile Handler mainHandler;

  //пул из 4 рабочих потоков
  public HandlerProvider() {
    executor = Executors.newFixedThreadPool(4, new WorkerThreadFactory());
  }

  //проверка на главный поток
  public boolean isMainThread() {
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }

  //асинхронный Handler: на API 28+ напрямую, ниже через скрытый конструктор, при ошибке обычный Handler
  public static Handler createAsync(Looper looper) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

      return AsyncHandlers.create(looper);
    }

    // Any reflection failure ends in a plain, non-async Handler on the same looper.
    try {
      Class<?>[] constructorSignature = {Looper.class, Handler.Callback.class, boolean.class};

      return Handler.class.getDeclaredConstructor(constructorSignature)
                          .newInstance(looper, null, true);
    } catch (IllegalAccessException
        | InstantiationException
        | NoSuchMethodException ignored) {
    } catch (InvocationTargetException e) {
      return new Handler(looper);
    }

    return new Handler(looper);
  }
}
