package eu.dalmedex.libpretixprint.templating;

import java.util.Objects;

/**
 * A font family with a style; two specifications with the same family and style are equal.
 */
public class FontSpecification {
    public enum Style {
        REGULAR, BOLD, ITALIC, BOLDITALIC
    }

    private final String family;
    private final Style style;

    public FontSpecification(String family, Style style) {
        this.family = family;
        this.style = style;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FontSpecification)) return false;
        FontSpecification that = (FontSpecification) o;
        return Objects.equals(family, that.family) && style == that.style;
    }

    @Override
    public int hashCode() {
        return Objects.hash(family, style);
    }
}
