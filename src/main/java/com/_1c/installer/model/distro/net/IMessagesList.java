/*
 * Declares localizable messages for the two OS checks in UriSchemesSupportRule; each is reached
 * through the shared Messages instance, with its default text from @DefaultString.
 */
package com._1c.installer.model.distro.net;

import com.e1c.g5.i18n.DefaultString;
import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;

@Localizable
interface IMessagesList
{
	IMessagesList Messages = LocalizableFactory.create(IMessagesList.class);

	//@formatter:off

	@DefaultString("Shortcut references are only supported on Linux.")
	String shortcutReferencesOnlyForLinux();

	@DefaultString("URI schemes are not supported on macOS. Specify macOS application bundle instead.")
	String macosWithoutUriSchemes();
}
