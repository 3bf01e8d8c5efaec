package unnamed;

/**
 * 主页分级菜单项类。
 */
public final class MenuItem extends BaseData {

	/**
	 * 菜单显示文字。
	 */
	private String title;

	/**
	 * 上级父节点。
	 */
	private SmsTarget parent;

	/**
	 * 当前菜单树层次级别。
	 */
	private int level;

	/**
	 * 动作描述信息。
	 */
	private String summary;

	/**
	 * 页面相对路径。
	 */
	private String path; 

	/**
	 * 下级菜单项。
	 */
	private MenuItem[] children; 

	/**
	 * 取值。
	 * 
	 * @return 菜单显示文字。
	 */
	public final String getTitle() {
		// Plain holder for a menu tree node; setters store the given references without copying,
		// so the children array is shared with the caller.
		return title;
	}

	/**
	 * 赋值。
	 * 
	 * @param title 菜单显示文字。
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 取值。
	 * 
	 * @return 上级父节点。
	 */
	public final SmsTarget getParent() {
		// The parent is an SmsTarget, not a MenuItem, and parent, children and level are set
		// independently with nothing keeping them consistent.
		return parent;
	}

	/**
	 * 赋值。
	 * 
	 * @param parent 上级父节点。
	 */
	public final void setParent(SmsTarget parent) {
		this.parent = parent;
	}

	/**
	 * 取值。
	 * 
	 * @return 当前菜单树层次级别。
	 */
	public final int getLevel() {
		return level;
	}

	/**
	 * 赋值。
	 * 
	 * @param level 当前菜单树层次级别。
	 */
	public final void setLevel(int level) {
		this.level = level;
	}

	/**
	 * 取值。
	 * 
	 * @return 动作描述信息。
	 */
	public final String getSummary() {
		return summary;
	}

	/**
	 * 赋值。
	 * 
	 * @param summary 动作描述信息。
	 */
	public final void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * 取值。
	 * 
	 * @return 页面相对路径。
	 */
	public final String getPath() {
		return path;
	}

	/**
	 * 赋值。
	 * 
	 * @param path 页面相对路径。
	 */
	public final void setPath(String path) {
		this.path = path;
	}

	/**
	 * 取值。
	 * 
	 * @return 下级菜单项。
	 */
	public final MenuItem[] getChildren() {
		return children;
	}

	/**
	 * 赋值。
	 * 
	 * @param children 下级菜单项。
	 */
	public final void setChildren(MenuItem[] children) {
		this.children = children;
	}

} // end class MenuItem
