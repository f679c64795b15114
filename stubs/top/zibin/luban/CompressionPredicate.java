/* Stand-in for Luban 1.x (not served on Maven Central): only what this project calls. */
package top.zibin.luban;

/** Decides per path whether an image is compressed (true) or handed back as it is (false). */
public interface CompressionPredicate {

    boolean apply(String path);
}
