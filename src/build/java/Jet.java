/*
 * Command-line step that rewrites each archive named in args: it transforms the file into a
 * sibling copy prefixed "jetified-", then puts that copy in place of the original, stopping at the
 * first path it cannot replace.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Set;

/** Build step: rewrites the support-library references of the given archives to AndroidX, in place. */
public class Jet {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        for (String path : args) {
            File in = new File(path);
            File out = new File(in.getParentFile(), "jetified-" + in.getName());
            processor.transform2(Set.of(new FileMapping(in, out)), true, false);
            // If delete fails both files remain; if only the rename fails, just the jetified copy
            // is left on disk.
            if (!in.delete() || !out.renameTo(in)) {
                throw new IllegalStateException("cannot replace " + path);
            }
        }
    }
}
