/*
 * Service filter that accepts title services whose type is the stored service type. The
 * constructor rejects null. accept reads the type from a TitleImp and compares it by reference.
 */
package javax.tv.service.navigation;

import com.cl.bdj.titleinfo.TitleImp;

import javax.tv.service.Service;
import javax.tv.service.ServiceType;

import org.bluray.ti.TitleType;

public final class ServiceTypeFilter extends ServiceFilter {

    // 私有变量
    private ServiceType serviceType = null;

    // 构造函数
    public ServiceTypeFilter(ServiceType serviceType) {
        if (null != serviceType) {
            this.serviceType = serviceType;
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * 推断系统服务是不是为指定类型
     *
     * @param services 系统服务
     * @return 类型相同返回true，否则返回false
     */

    public final boolean accept(Service services) {
        if (services != null) {
            // Services other than TitleImp are never accepted, and a null service throws.
            if (services instanceof TitleImp) {
                TitleImp title = (TitleImp) services;
                // The type is cast to TitleType, so a type of any other class throws
                // ClassCastException. The comparison uses ==, so only the identical type object
                // matches.
                TitleType titletype = (TitleType) title.getServiceType();
                if (titletype == serviceType) {
                    return true;
                }
            }
        } else {
            throw new NullPointerException();
        }
        return false;
    }

    public final ServiceType getFilterValue() {
        return this.serviceType;
    }
}
