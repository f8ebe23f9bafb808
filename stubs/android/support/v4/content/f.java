/*
 * Stand-in for the support library's obfuscated class android.support.v4.content.f, which no served
 * package holds under this name. The app only uses it as a field's type.
 */
package android.support.v4.content;

public class f
{
}
