package unnamed;

import com.dft.hb.frame.HBMain;

/**
 * Single background thread that runs posted Tasks one at a time. submit wakes it through lock.
 */
public final class ProgressWorker extends Thread {
	private Object lock = new Object();

	private boolean busy = false;

	private volatile Task task;

	public boolean progressVisible = true;

	private String progressMessage = "正在传输数据,请稍等...";

	public boolean signaled;

	public final void submit(Task task) {
		if (this.progressVisible) {
			HBMain.instance.screens.showMessage(this.progressMessage);
		}

		this.task = task;
		this.busy = false;
		synchronized (this.lock) {
			try {
				// Wakes the worker if it is waiting on lock.
				this.lock.notify();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	public final void run() {
		while (true) {
			try {
				while (true) {
					// Wait for a task unless another run was requested or a task was posted meanwhile
					if (!this.signaled) {
						synchronized (this.lock) {
							try {
								if (this.task == null) {
									this.lock.wait();
								}
							} catch (Exception exception) {
								exception.printStackTrace();
							}
						}
					} else {
						this.signaled = false;
					}

					Task running = this.task;
					if (running != null) {
						running.execute();
					}
					// If signaled was set while the task ran, the task is kept and the next pass
					// runs it again without waiting. A task posted while it ran is kept too.
					if (!this.signaled && this.task == running) {
						this.task = null;
						// Reset so one task's progress settings don't carry over to the next.
						this.progressVisible = true;
						this.progressMessage = "正在传输数据,请稍等...";
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}
}
