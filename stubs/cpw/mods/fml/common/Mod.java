// Stand-in for FML 1.7.10's cpw.mods.fml.common.Mod (host): only what ValtaVel calls.
package cpw.mods.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    String modid();

    String name() default "";

    boolean useMetadata() default false;

    String dependencies() default "";

    String acceptedMinecraftVersions() default "";

    String guiFactory() default "";

    /** Marks the methods FML calls with its lifecycle events (one event parameter). */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface EventHandler {}
}
