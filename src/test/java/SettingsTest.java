import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void namesTheRootProjectEcommerce() throws Exception {
        assertEquals("ecommerce", ApplySettings.apply(folder.newFolder("shop")).getRootProject().getName());
    }
}
