/*
 * Checks that applying the settings script to a fresh temporary folder names the root project
 * ecommerce.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void namesTheRootProjectEcommerce() {
        assertEquals("ecommerce", ApplySettings.apply(folder.getRoot()).getRootProject().getName());
    }
}
