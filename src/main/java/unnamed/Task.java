package unnamed;

/**
 * 任务接口
 */
public interface Task {
	/**
	 * Unit of work that the poller runs after submit.
	 */
	public abstract void execute();
}
