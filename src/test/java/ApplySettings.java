/*
 * Reads a directory's settings.gradle into a settings object built from a test Gradle instance
 * rooted at that directory, then runs a Settings script against those settings and returns them.
 * The factory, the file loader and the properties all come from one service registry, so they
 * share that build's state.
 */
import java.io.File;

import org.gradle.api.internal.GradleInternal;
import org.gradle.api.internal.SettingsInternal;
import org.gradle.api.internal.initialization.ScriptHandlerFactory;
import org.gradle.api.internal.properties.GradleProperties;
import org.gradle.groovy.scripts.ScriptSource;
import org.gradle.groovy.scripts.TextResourceScriptSource;
import org.gradle.initialization.SettingsFactory;
import org.gradle.internal.instantiation.InstantiatorFactory;
import org.gradle.internal.resource.TextFileResourceLoader;
import org.gradle.internal.service.ServiceRegistry;
import org.gradle.testfixtures.ProjectBuilder;

/** Plays Gradle's part: makes a build's settings and applies the compiled settings script to them. */
public class ApplySettings {

    public static void main(String[] args) {
        // The first argument is required; running with none fails before any build work starts.
        File dir = new File(args[0]);
        System.out.println(dir.getName() + " -> " + apply(dir).getRootProject().getName());
    }

    public static SettingsInternal apply(File dir) {
        // The cast exposes the internal service registry that every later lookup uses.
        GradleInternal gradle = (GradleInternal) ProjectBuilder.builder().withProjectDir(dir).build().getGradle();
        ServiceRegistry services = gradle.getServices();
        SettingsFactory factory = new SettingsFactory(services.get(InstantiatorFactory.class).decorateLenient(),
                services, services.get(ScriptHandlerFactory.class));
        ScriptSource source = new TextResourceScriptSource(
                services.get(TextFileResourceLoader.class).loadFile("settings file", new File(dir, "settings.gradle")));
        SettingsInternal settings = factory.createSettings(gradle, dir, source, services.get(GradleProperties.class),
                gradle.getStartParameter(), gradle.getClassLoaderScope()).getSettings();
        Settings script = new Settings();
        // Run comes only after the script has its source and the settings with their services.
        script.setScriptSource(source);
        script.init(settings, settings.getServices());
        script.run();
        return settings;
    }
}
