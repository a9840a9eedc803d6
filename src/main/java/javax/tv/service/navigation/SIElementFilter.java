/*
 * Service filter that accepts a title service when one of its playlists matches a stored SI
 * element. The constructor requires the element's locator to parse as a Blu-ray locator. accept
 * then compares playlist ids. For a PlayList element it uses the id directly; for a PlayItem it
 * parses the id from the item's playlist name.
 */
package javax.tv.service.navigation;

import com.cl.bdj.titleinfo.PlayItemImp;
import com.cl.bdj.titleinfo.TitleImp;

import javax.tv.service.SIElement;
import javax.tv.service.Service;

import org.bluray.net.BDLocator;
import org.bluray.ti.PlayItem;
import org.bluray.ti.PlayList;
import org.davic.net.InvalidLocatorException;

public final class SIElementFilter extends ServiceFilter {
    private SIElement element = null;

    // 构造函数
    public SIElementFilter(SIElement element) throws FilterNotSupportedException {
        if (element != null) {
            try {
                // Parsing here only validates the locator, and the parsed object is discarded. A
                // locator that fails to parse becomes FilterNotSupportedException.
                BDLocator sampleLocator = new BDLocator(element.getLocator().toExternalForm());
            } catch (InvalidLocatorException e) {
                throw new FilterNotSupportedException();
            }
            this.element = element;
        } else {
            throw new NullPointerException();
        }
    }

    // accept函数
    public final boolean accept(Service services) {
        if (services != null) {
            if (services instanceof TitleImp) {
                TitleImp title = (TitleImp) services;
                // Elements that are neither PlayList nor PlayItem fall through to false, as do
                // services that are not TitleImp.
                if (element instanceof PlayList) {
                    PlayList play = (PlayList) element;
                    int playid = play.getId();
                    PlayList[] plays = title.getPlayLists();
                    // Linear scan: the first playlist whose id equals the element's id accepts the
                    // title.
                    for (int i = 0; i < plays.length; i++) {
                        int tempid = plays[i].getId();
                        if (tempid == playid) {
                            return true;
                        }
                    }
                } else if (element instanceof PlayItem) {
                    // The PlayItem is cast to PlayItemImp to read its playlist name, which must be
                    // decimal digits. A name such as 00012 gives id 12, while a non-numeric name
                    // throws NumberFormatException. The cast to int keeps only the low 32 bits of
                    // the parsed long.
                    PlayItemImp play = (PlayItemImp) element;
                    String tempStr = play.getPlayListName();
                    int playid = (int) Long.parseLong(tempStr);
                    PlayList[] plays = title.getPlayLists();
                    for (int i = 0; i < plays.length; i++) {
                        int tempid = plays[i].getId();
                        if (tempid == playid) {
                            return true;
                        }
                    }
                }
            }
        } else {
            throw new NullPointerException();
        }
        return false;
    }

    // get函数
    public final SIElement getFilterValue() {
        return this.element;
    }
}
