/*
 * Produces a token string from a magic type, data and a time value.
 */
package context;

public interface TokenGenerator {
    String generateToken(SignatureMagicType magicType, String data, long time);
}
