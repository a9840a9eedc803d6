package javax.tv.service.navigation;

import com.cl.bdj.titleinfo.TitleImp;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.Service;

import org.bluray.net.BDLocator;

public final class LocatorFilter extends ServiceFilter {

	private Locator[] locators = null;

	/**
	 * If any locator's external form fails to parse, construction stops with a javax.tv
	 * InvalidLocatorException naming that locator. An empty array is accepted and makes accept
	 * return false for every service.
	 */
	public LocatorFilter(Locator[] locators) throws InvalidLocatorException {
		if (locators != null) {
			for (int i = 0; i < locators.length; i++) {
				try {
					// check the locator
					BDLocator sampleLocator = new BDLocator(locators[i].toExternalForm());
				} catch (org.davic.net.InvalidLocatorException e) {
					throw new InvalidLocatorException(locators[i]);
				}
			}
			this.locators = locators;
		} else {
			throw new NullPointerException();
		}
	}

	/**
	 * 推断系统服务是否满足该service条件
	 * 
	 * @param service
	 *            系统服务
	 * @return 如果系统服务满足条件，返回true；否则返回false
	 */
	public final boolean accept(Service service) {
		// A null service throws. A service that is not a TitleImp falls through to false.
		if (null != service) {
			// 提取服务
			if (service instanceof TitleImp) {
				// 获取指定的service编号（TitleNumber）
				TitleImp title = (TitleImp) service;
				int titleNumber = title.getServiceNumber();
				for (int i = 0; i < locators.length; i++) {
					// 判断scheme是否是bd协议
					if (locators[i].toExternalForm().startsWith("bd://")) {
						try {
							// 判断标题号是否是同一个
							BDLocator sampleLocator = new BDLocator(locators[i].toExternalForm());
							if (sampleLocator.getTitleNumber() == titleNumber) {
								return true;
							}
						} catch (org.davic.net.InvalidLocatorException e) {
						}
					}
				}
			}
		} else {
			throw new NullPointerException();// service为空
		}
		return false;
	}

	/**
	 * 获取filter值
	 * 
	 * @return 返回Locator[]值
	 */
	public final Locator[] getFilterValue() {
		return this.locators;
	}

}
