@ParametersAreNonnullByDefault
package com._1c.installer.model.distro.net;

import javax.annotation.ParametersAreNonnullByDefault;
