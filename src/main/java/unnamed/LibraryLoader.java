/*
 * Declares a single hook that loads a native library by its name.
 */
package unnamed;

public interface LibraryLoader
{
   void loadLibrary(String string) throws UnsatisfiedLinkError;
}
