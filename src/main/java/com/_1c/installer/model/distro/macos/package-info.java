@ParametersAreNonnullByDefault
package com._1c.installer.model.distro.macos;

import javax.annotation.ParametersAreNonnullByDefault;
