/*
 * Adds required and install-by-default flags and installer requirements to the common
 * ComponentInfo attributes. Instances come only from Builder, which inherits the common setters
 * from ComponentInfo.ComponentBuilder. build first runs the base class's attribute checks and then
 * demands requirements; the test shows a missing key, size, signature status, files or
 * requirements each makes build throw IllegalStateException.
 */
package com._1c.installer.model.distro.product;

import com._1c.installer.model.distro.component.ComponentInfo;
import com._1c.installer.model.distro.component.ComponentRequirements;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Компонент продукта в дистрибутиве.
 */
public final class DistroComponentInfo extends ComponentInfo {

    private final boolean required;
    private final boolean installByDefault;
    private final ComponentRequirements requirements;

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * super(builder) takes the common attributes from the same builder, so the values come from
     * one builder at build time.
     */
    private DistroComponentInfo(Builder builder) {
        super(builder);
        this.required = builder.required;
        this.installByDefault = builder.installByDefault;
        this.requirements = builder.requirements;
    }

    /**
     * Признак обязательного компонента.
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * Признак установки компонента по умолчанию.
     */
    public boolean isInstallByDefault() {
        return installByDefault;
    }

    /**
     * Требования компонента к инсталлятору.
     */
    @Nonnull
    public ComponentRequirements getRequirements() {
        return requirements;
    }

    /**
     * builder для {@link DistroComponentInfo}.
     */
    public static final class Builder extends ComponentInfo.ComponentBuilder<Builder> {

        /**
         * Both flags default to false when their setters are never called.
         */
        private boolean required;
        private boolean installByDefault;
        private ComponentRequirements requirements;

        private Builder() {
        }

        @Nonnull
        public Builder setRequired(boolean required) {
            this.required = required;
            return this;
        }

        @Nonnull
        public Builder setInstallByDefault(boolean installByDefault) {
            this.installByDefault = installByDefault;
            return this;
        }

        @Nonnull
        public Builder setRequirements(ComponentRequirements requirements) {
            // Passing null fails here with IllegalArgumentException, whereas never calling the
            // setter fails later in build with IllegalStateException.
            Preconditions.checkArgument(requirements != null, "requirements must not be null");
            this.requirements = requirements;
            return this;
        }

        @Nonnull
        public DistroComponentInfo build() {
            // The base checks run first, so a missing key is reported before missing requirements.
            checkAttributes();
            Preconditions.checkState(requirements != null, "requirements is not set");
            return new DistroComponentInfo(this);
        }
    }
}
