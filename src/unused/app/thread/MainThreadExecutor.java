/*
 * A singleton, created on first use, that runs Runnables on the Android main thread through one
 * Handler, which it builds on the first post call using HandlerProvider.createAsync.
 */
package app.thread;

import common.WorkerExecutor;

import android.os.Looper;

import tasks.TaskExecutor;

public final class MainThreadExecutor extends TaskExecutor {

  public final HandlerProvider handlerProvider = new HandlerProvider();

  //класс singleton
  public volatile static MainThreadExecutor instance;

  public static final WorkerExecutor executor = new WorkerExecutor(1);

  //метод getInstance()
  public static MainThreadExecutor getInstance() {
    // This path takes no lock, and the volatile field makes a published instance visible to every
    // thread.
    if (instance != null) {

      return instance;
    }

    synchronized (MainThreadExecutor.class) {
      if (instance == null) {
        instance = new MainThreadExecutor();
      }
    }

    return instance;
  }

  //пост задачи в главный поток; Handler создаётся лениво под блокировкой
  public void post(Runnable runnable) {
    HandlerProvider provider = handlerProvider;
    if (provider.mainHandler == null) {
      synchronized (provider.lock) {
        // The second null check under the lock stops two racing callers from building two
        // Handlers.
        if (provider.mainHandler == null) {
          provider.mainHandler = HandlerProvider.createAsync(Looper.getMainLooper());
        }
      }
    }

    provider.mainHandler.post(runnable);
  }

}
