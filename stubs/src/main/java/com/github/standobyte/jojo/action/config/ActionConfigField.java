// Stand-in for the stand mod's ActionConfigField: marks an action field as a server config value.
package com.github.standobyte.jojo.action.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ActionConfigField {
}
