/*
 * Declares the localizable message used when macOS application bundles are given for another OS;
 * MacosApplicationsSupportRule reads it through the shared Messages instance.
 */
package com._1c.installer.model.distro.macos;

import com.e1c.g5.i18n.DefaultString;
import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;

@Localizable
interface IMessagesList
{
	IMessagesList Messages = LocalizableFactory.create(IMessagesList.class);

	//@formatter:off

	@DefaultString("Specifying macOS application bundles is only supported for macOS.")
	String macosAppsOnlyForMacos();
}
