package unnamed;

/**
 * Turns the loading spinner of the main canvas while it is loading.
 */
final class SpinnerRunnable implements Runnable {
	private final MainCanvas canvas;

	SpinnerRunnable(MainCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		while (this.canvas.loading) {
			MainCanvas.setSpinnerOffset(this.canvas, (MainCanvas.getSpinnerOffset(this.canvas) + 1) % 12);
			this.canvas.repaint();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
