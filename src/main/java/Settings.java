/*
 * Runs a Gradle settings script that sets the root project's name to "ecommerce" and returns that
 * string. run reads the "rootProject" property through a Groovy call site, then assigns "name" on
 * the result. Call sites come from a one-entry name table, are passed through Gradle's
 * instrumentation and are cached in a static soft reference. The constructor fills that cache
 * before run uses it.
 */
import groovy.lang.MetaClass;

import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.gradle.initialization.SettingsScript;
import org.gradle.internal.UncheckedException;
import org.gradle.internal.classpath.Instrumented;
import org.gradle.internal.scripts.ScriptOrigin;

public class Settings extends SettingsScript implements ScriptOrigin {

    private static final String originalClassName = "_BuildScript_";
    private static final String contentHash = "b85aabb2e52b1dfaf61ab4c6bffeaa88";

    @Override
    public String getOriginalClassName() {
        return originalClassName;
    }

    @Override
    public String getContentHash() {
        return contentHash;
    }

    @Override
    public Object run( ) {
        Object projectName = null;
        // Index 0 matches names[0] = "rootProject" in $createCallSiteArray_1, so the two must
        // change together.
        CallSite rootProjectSite = getCallSiteArray()[0];
        // The assignment inside the call stores "ecommerce" as the return value and also passes it
        // as the value set on the root project's "name".
        try {
            //noinspection DataFlowIssue
            ScriptBytecodeAdapter.setProperty(projectName = "ecommerce", null, rootProjectSite.callGroovyObjectGetProperty(this), "name");
        } catch (Throwable failure) {
            // Any Throwable is routed through UncheckedException, so run declares no checked
            // exceptions.
            throw UncheckedException.throwAsUncheckedException(failure);
        }
        return projectName;
    }

    private static ClassInfo staticClassInfo;
    
    public static transient boolean __$stMC;
    
    private static SoftReference<CallSiteArray> callSiteArray;
    
    public Settings () {
        getCallSiteArray();
    }

    protected MetaClass $getStaticMetaClass() {
        if (getClass() != Settings.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        } else {
            // ClassInfo is looked up once on first use and then reused for Settings itself.
            ClassInfo info = (staticClassInfo != null) ? staticClassInfo : (staticClassInfo = ClassInfo.getClassInfo(getClass()));

            return info.getMetaClass();
        }
    }

    private static void $createCallSiteArray_1(String[] names) {
        names[0] = "rootProject";
    }

    private static CallSiteArray $createCallSiteArray() {
        // The array length must equal the number of names filled in $createCallSiteArray_1.
        String[] names = new String[1];
        $createCallSiteArray_1(names);
        return new CallSiteArray(Settings.class, names);
    }

    private static CallSite[] getCallSiteArray() {
        CallSiteArray array;
        // The cached array is held softly and rebuilt when it has been collected
        if (Settings.callSiteArray == null || (array = Settings.callSiteArray.get()) == null) {
            // Instrumentation runs before caching, so a rebuilt array is instrumented too.
            array = instrumentedCallSiteArray();
            Settings.callSiteArray = new SoftReference<>(array);
        }

        // The local array keeps the cached value strongly reachable until it is returned.
        return array.array;
    }

    private static CallSiteArray instrumentedCallSiteArray() {
        CallSiteArray array = $createCallSiteArray();
        Instrumented.groovyCallSites(array);
        return array;
    }
}
