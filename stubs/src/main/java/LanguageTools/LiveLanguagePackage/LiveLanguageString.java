// Replacement of the maker's LanguageTools library: @LiveLanguageString marks a static text field that a language file may replace.
package LanguageTools.LiveLanguagePackage;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static, non-final String field as a text that a language file may replace.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LiveLanguageString
{
}
