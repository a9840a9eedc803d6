package org.bluray.ti.selection;

import javax.tv.service.selection.ServiceContext;

import org.bluray.ti.Title;

/**
 * Service context that can also start a Title, optionally with black out.
 */
public interface TitleContext extends ServiceContext {

	/**
     * Starts presentation of the specified Title.
     *
     * @param title the title to start.
     * @param needBlackOut the black out flag.
     */
	void start(Title title, boolean needBlackOut);
}
