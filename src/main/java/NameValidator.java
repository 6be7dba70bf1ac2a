/**
 * Single check deciding whether a given text is accepted.
 */
public interface NameValidator {

    public abstract boolean accepts(String text);
}
