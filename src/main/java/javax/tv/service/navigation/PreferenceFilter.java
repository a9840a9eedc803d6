/*
 * Stub preference filter: listPreferences returns no names, every constructor call throws, and
 * accept rejects every service.
 */
package javax.tv.service.navigation;

import javax.tv.service.Service;

public final class PreferenceFilter extends ServiceFilter {
	public static FavoriteServicesName[] listPreferences() {
		// 返回一个空数组
		return new FavoriteServicesName[0];
	}

	// 构造函数
	public PreferenceFilter(FavoriteServicesName name) {
		// A non-null name throws IllegalArgumentException and a null name throws
		// NullPointerException, so construction never succeeds.
		if (name != null) {
			throw new IllegalArgumentException();
		} else {
			throw new NullPointerException();
		}
	}

	/**
	 * @param services
	 *            系统服务
	 * @return 始终返回false
	 */

	public final boolean accept(Service services) {
		return false;
	}

	public final FavoriteServicesName getFilterValue() {
		return null;
	}
}
