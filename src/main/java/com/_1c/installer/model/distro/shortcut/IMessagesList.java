/*
 * A localizable message list; LocalizableFactory creates the shared Messages instance, and the
 * default string is the exact text the macOS shortcut test expects.
 */
package com._1c.installer.model.distro.shortcut;

import com.e1c.g5.i18n.DefaultString;
import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;

@Localizable
interface IMessagesList
{
	IMessagesList Messages = LocalizableFactory.create(IMessagesList.class);

	//@formatter:off

	@DefaultString("Shortcuts are not supported on macOS. Specify macOS application bundle instead.")
	String macosWithoutShortcuts();
}
