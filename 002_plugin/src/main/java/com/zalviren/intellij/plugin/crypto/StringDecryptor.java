/*
 * Decrypts a large set of Base64 AES/CBC ciphertext constants into the public strings that other
 * classes read, and also holds a block of plain text constants that need no decryption. Each
 * encryptedStringN field, and each of the three static blocks, calls decryptText once during class
 * initialization, in the order they appear in the source, so all decryption happens on first use
 * of the class and the results stay fixed afterwards. Every call builds a new cipher from the
 * shared aesKey and a zero IV, then returns either the UTF-8 text or, when the JCA raises a
 * GeneralSecurityException, the Base64 input unchanged. The plain constants are compile-time
 * constants, so javac copies them into callers, and reading them does not trigger this class's
 * initialization.
 */
package com.zalviren.intellij.plugin.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Has only static members and no declared constructor, so Java supplies a public no-argument one
 * that nothing here needs. The encrypted fields are not compile-time constants because their
 * initializers call a method. The first read of any of them from another class therefore runs the
 * whole static initializer, and every decryption in this file, under the JVM's
 * class-initialization lock.
 */
public final class StringDecryptor {
  /**
   * Sixteen bytes, which selects AES-128 when wrapped in a SecretKeySpec. It must stay declared
   * above the first decryptText call, because static initializers run in textual order and a field
   * placed later would still be null when encryptedString1 is built. A null key makes
   * SecretKeySpec throw IllegalArgumentException, which is not caught below and would fail class
   * initialization. The reference is final, but the array contents could still be changed from
   * inside this class.
   */
  private static final byte[] aesKey =
      new byte[] {
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x00
      };

  // Decrypts Base64-encoded AES/CBC text with an all-zero IV.
  private static String decryptText(String encrypted) {
    // Declared outside the try so that it is definitely assigned only when doFinal returns
    // normally. Every failing path leaves through the catch, so the final conversion never sees an
    // unassigned array.
    byte[] decrypted;
    // One try block covers cipher lookup, key setup, Base64 decoding and decryption. Any
    // GeneralSecurityException from these steps, such as NoSuchAlgorithmException,
    // InvalidKeyException, IllegalBlockSizeException or BadPaddingException, ends in the same
    // fallback. IllegalArgumentException from the Base64 decoder is not a
    // GeneralSecurityException, so it escapes and aborts class initialization.
    try {
      // A new Cipher is created for each constant rather than shared, so no cipher state carries
      // over between fields. The JCA guarantees that every Java platform supports this
      // transformation, so the lookup itself is not expected to fail.
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, "AES");
      // getBlockSize is 16 for AES, and Java zero-fills new arrays, so the IV is 16 zero bytes on
      // every call. Because CBC decrypts block i as D(C_i) XOR C_(i-1), with the IV standing in
      // for C_0, a fixed IV makes equal leading ciphertext blocks decrypt to equal leading
      // plaintext blocks.
      byte[] iv = new byte[cipher.getBlockSize()];
      IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
      // Must come before doFinal; calling doFinal on an uninitialized Cipher throws
      // IllegalStateException, which the catch would not handle.
      cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
      // Uses the basic RFC 4648 alphabet without line separators. A stray character or whitespace
      // in a constant throws IllegalArgumentException here, outside the catch. Split literals are
      // joined by the compiler first, so where a literal is broken across lines has no effect on
      // decoding. For example, a 24-character input with two padding characters decodes to 16
      // bytes.
      byte[] decrypt = Base64.getDecoder().decode(encrypted);
      // The decoded length must be a multiple of 16, or IllegalBlockSizeException follows. PKCS5
      // padding then strips 1 to 16 bytes from the end, so an input of n blocks yields 16n-16 to
      // 16n-1 bytes. Worked example: 44 Base64 characters ending in one '=' decode to 32 bytes
      // (two blocks), which leaves a plaintext of 16 to 31 bytes. A wrong final pad raises
      // BadPaddingException, which is caught.
      decrypted = cipher.doFinal(decrypt);
    } catch (GeneralSecurityException e) {
      // The caller gets no signal of failure. The field then holds the Base64 text itself, which
      // is often longer than a successful result would be; for example, a 24-character input
      // versus at most 15 decrypted bytes.
      return encrypted; // the key is blank in this tree: the text stays as it is
    }

    // Converts with an explicit charset, so the result does not depend on the platform default.
    // Malformed UTF-8 sequences become U+FFFD replacement characters instead of raising an
    // exception.
    return new String(decrypted, StandardCharsets.UTF_8);
  }

  /**
   * This is the first call into decryptText, so it is the first point where a bad aesKey or a
   * malformed constant would surface, as an ExceptionInInitializerError. The five literals are
   * concatenated at compile time into one Base64 string before the call.
   */
  public static final String encryptedString1 = decryptText("QrR4P7P61M2uYtaNBhMK2xvjscV1/vus" +
      "/1ZhO4zqacT/4RZ8QAKhkZBS03OYw4wuSldniIVRy6nRY1jodHgTLMOkdoeZ5Y+zwjqIVtrcU/kAAKAusXEF" +
      "8SEi3xrirUaM9HXW+oih6I2tNjl3HfEDxrW3A7ZWH7bxbi3BMNg2UoJl2ePiK8DLjHdl2P1paPuTKmX/KBqZp" +
      "uvp17tp47719mfia8bCS4u08UiJNU/5OXubQYnqi9Lgqn+7f7vYvXAwyQHzqcX9UBt6O94sNg3QkNd8TWGDMZ" +
      "2bj9Rq+ull0Vg=");

  /**
   * Begins with the same Base64 run as encryptedString3 and encryptedString113. Under the fixed-IV
   * rule in decryptText, any full 16-byte cipher blocks they share decrypt to the same leading
   * plaintext bytes.
   */
  public static final String encryptedString2 = decryptText("s/edsINJaQfw3i/viwcMsKXursXq1untRdlWQz" +
      "vOmW9bMHCaBsM6YZAL+BlL+itQnTuQ9L57I9I5addqenWpfYEm0DVIwLjwDaBxDBD1EHCP0MTpuIfba+z7PXhy" +
      "UZe+Pndcf2htZmrwlaMmOY1xgJOF7Z+e4e1SxPZs38pMqeD3BGU3iR+og4msUuDwCugODk15ttfEHRdJGyANTF8L2" +
      "en7slCm+6Lp7AogIw0f3J35gm5veRZlFObIMieKT/XtNKxXXRwWYw/SK+A72Tbp+jbaTsV+8tjmHfF8UM/iF5Lg45" +
      "T24tsHtM+fYyBqbDx1hSwnvYWmhx7rVAtQIjxv9CO3LtS/Il34tUqO03gVtpwpR9aofTcEoRVe9EZ2Z8Tb");

  /**
   * The two parts together are 64 Base64 characters, that is 48 bytes or three blocks, so a
   * successful result is 32 to 47 bytes of UTF-8 before character decoding.
   */
  public static final String encryptedString3 = decryptText("s/edsINJaQfw3i/viwcMsKXursXq1untRdlWQz" +
      "vOmW80NTZNxYCb2LrGgtf56TC2");

  /**
   * Three literals joined before the call. The value is resolved once during class initialization
   * and is not recomputed on later reads.
   */
  public static final String encryptedString4 = decryptText("JSIyolxC8m+wQDvfH/3/7mUiyTJZeeml7gOZ" +
      "FVHyALo58dMsNAM4dEFkJwmTFY7kqTemtGudIxMQIoTLQAClzVAwCd4RQC1mW85lN0SGx8quNSyO8xIzLlISLU1M" +
      "5AAO");

  /**
   * 36 plus 28 characters gives 64 in total, with no padding, which decodes to exactly three AES
   * blocks.
   */
  public static final String encryptedString5 = decryptText("xXP2OFK9yEPfSJvpYiWNGKVYFmBJJYdeyAMo" +
      "o00TSqnRWE0PMJKtkShgarTkNpBJ");

  public static final String encryptedString6 = decryptText("3CsgQIO4PduJXEea3BYMfaOjKpkeeZMDhIkrgT" +
      "ijUXVwbqNm5B+VTYSWNJn4h6M6");

  public static final String encryptedString7 = decryptText("IYWg3xfa+stGVXb1zp+ABPY+1cGAGMHHdCkgGA" +
      "4Y4647JCUhraP8vn7r9sJuBijE");

  /**
   * Shares its opening Base64 characters with encryptedString9. With 88 characters and a final
   * '==', it decodes to 64 bytes, which are four blocks.
   */
  public static final String encryptedString8 =
      decryptText(
          "iKcm9DLevejgbULfFGoBUqnsrRSV7kyRziCcYa1lQ/DB/dNOKiVp93MSchMnj0kCbYfL++dNQMfMBVDEJqho9w==");

  public static final String encryptedString9 = decryptText(
      "iKcm9DLevejgbULfFGoBUhc6jH9aXgwSlVkJNn5gHYUg1X+UE9XHrte3m5s9GdCh");

  /**
   * 44 characters with one '=' make two blocks, so a successful result has 16 to 31 bytes.
   */
  public static final String encryptedString10 = decryptText(
      "VHZ4MniKBBhF2QwcGTToPoRzCiqFOWYX43W49IiXcGg=");

  /**
   * Same shape as encryptedString10: two blocks, decrypted independently of it because every call
   * builds its own Cipher.
   */
  public static final String encryptedString11 = decryptText(
      "2RpygSETwTvA7avRG51gia2SyF7chXWHqjfuaA2jfYM=");

  public static final String encryptedString12 = decryptText("YaR+/afK+6lxxmoaKKwZc9zNfeF81AijYfSCNzZ" +
      "2JDR7P9ZbxzaCUjw9UK7sLVPymAHa4biKBtUXuXKuVHC7XngSN31rH38fpoRxW9kfid11sc67Wr9GChrvSq+PMk1UH6" +
      "/5D0hgyfBN9HUGqsMsJxmtGdZvLjvckmDzB3R+faTzNe+4tQWKKtBOHZa3hPE996AiNwMPKIXNJmeDMykO9cHXiLD" +
      "RpWA58KfDmy8IRMc=");

  public static final String encryptedString13 = decryptText("XmhOkEBzkB88cAZStyLwFIPKrVuMkeqFnoYv" +
      "CJh1RMXddE8CxF+XA4ADFhsiAvSipm1ra31/NsyLcUTihzj15dh/ZvJiP8Crw4NxXswALRZUFjAMoMC2zFoezTIBl" +
      "hLdYYOWqVbKapce+XPEvnjWKI2r+6f/ZcdY5JCyEKQ/TFWL2ieoyj4C86JUZ0jpw3FYN4QmCH2owgtSsTpvX1R62l" +
      "IGDOnK1DAnZMy+K3Xtt0guJQl/1GUyn6L2IjZJAma+");

  public static final String encryptedString14 = decryptText("I7fVd3tl8wJrUoLr1M5mmprBwrC+V90gu7" +
      "UGnuZyKdgQtWGi67s5jAfwlwK9fEIgMGqjaNzNvD3s81pj9IIAAlhrU3S5OTMCYbdbCi4m0Z5fjyxDzT6cF3GKJGY" +
      "Btp0RLqNYv33JawhE9ZPA+dxT6H/mUylJH04z1N5FvARx6mw=");

  /**
   * Its argument is character for character the same as encryptedString104's. Both calls run the
   * same deterministic decryption, so the two fields hold equal strings, either both decrypted or
   * both the unchanged Base64 text.
   */
  public static final String encryptedString15 = decryptText(
      "IyWDXTrefBjRHDNWpG/s3ncU5c1ZSdMvR28PRXUIVfPGNVKzWmMjEM3ca1sH4ivqVjYluKqDbrfYFkKLn7Kcmw==");

  /**
   * Shares a long leading run with encryptedString20, covering several whole blocks, so their
   * decrypted texts share the same opening bytes.
   */
  public static final String encryptedString16 = decryptText("OcgfMBVVwQqFQzUkUgHqSwGKEH+Dzj0x8GjpUlg" +
      "EK+kzsJyPaqpYPswOLdqudoFx+J6jpKL4BG7I2aQB9XvFjgbqsGuzNYyjbu01q1fqXgn5+lctwBmrp3KMYfTX80aS" +
      "Efdu48MrdK3VtLEUVfC2RNAsSV9wRDfUTI8fIuA0Xns=");

  /**
   * Starts like encryptedString2 and encryptedString3. It is initialized after the first static
   * block's call, because static blocks and field initializers run together in source order.
   */
  public static final String encryptedString17 = decryptText(
      "IyWDXTrefBjRHDNWpG/s3ncU5c1ZSdMvR28PRXUIVfPQNuvJmmB4FSLufNKpUpfg84b9VnchY9X2SryoiKzDjg==");

  /**
   * Initialized between encryptedString115 and encryptedString117. Its own call does not depend on
   * the discarded results of the static blocks.
   */
  public static final String encryptedString18 = decryptText("OcgfMBVVwQqFQzUkUgHqS0TiZCN0xmqgpKxkR" +
      "qyX13vYA6dxg0SOL9CqvKMlkUyPyDDlNwdOJlmbD1eF0frdiv2slgFMAf18jW8mJKpKiBziIgG94/9NaI8iqkALL4" +
      "NJgWv3+SXWANv5PAIwCddlQRmUYvZEjS9XP0kLS/C0p/dtymyzmBSBFitRW1XA74HrpLv3S7FS5DAsYmHynnB8bQ=" +
      "=");

  public static final String encryptedString19 = decryptText(
      "IyWDXTrefBjRHDNWpG/s3ncU5c1ZSdMvR28PRXUIVfMaANmAXXTLxAkpO0lAfnrZpbKL3BxLqw0xhsGyRlnIHdpJN" +
      "p5Vusaf7qc4Izv6rUr0yVXIiVmGRLdT3PVGlBda");

  public static final String encryptedString20 = decryptText("OcgfMBVVwQqFQzUkUgHqSwGKEH+Dzj0x8GjpUlg" +
      "EK+kzsJyPaqpYPswOLdqudoFxND4ro6FkkpLCpZfpAKiWv9T9wplbomW8M1oW7PJBNUdRHkzJTv/nLM01Yq6JDpsF8" +
      "uyA2MJS8ISXGcGyVJBZ0q7zrhB/mF67zGLKYZCJvLI1VlIeD+wEUBFyFklLZkxowTgtXyHOflQPlZSIWiVsi6rY/b" +
      "TzHHksMO1aNAFe44mJSbxwE9sSTt0335JyBmcDitlKrfzjijsimCGqB9ofQA==");

  /**
   * A split literal of 24 characters in total, ending in '==', so it is a single block and a
   * successful result has at most 15 bytes.
   */
  public static final String encryptedString21 = decryptText("7en7DsoMp2/9Wa0rAYV6aHHlAYBjYllUlY3BF" +
      "iq80p4IkFGTMucB8jXDee2jtuP+1NDqRuSKAWrXJLHNU9cto34BjVXbcu2ACKGYnehFx9KyCzI/CVTSOKYWtrbD12" +
      "gfWgAuqy6spkzHW6l6JT89UJOzECzflBt72v9tJ20S1Q0yuCZ7qKQZ12hDmhNB15cm");

  public static final String encryptedString22 = decryptText("vdlmOEneXvyW75sFJnSowQ=" +
      "=");

  public static final String encryptedString23 = decryptText("+PMBvXb2EJWOX2hvUczHripPAUwvStnOx3M3mNz" +
      "jk8mxjEycjAKhD3Kpfkj/m11x3PEDGJyemnAa9ta+OtI+uqlCil/rjfn+jkIMBXoXxe3YAIsKNQ+qbEg+I4wlLj36" +
      "8epmUnhM33xbd3/a0Vm4Cw==");

  public static final String encryptedString24 = decryptText("qJjHBhSgHO73OlxMuj2CbnIZLLvlivKN9xh9" +
      "4qHDLVdG0CpHEB0/FQ8nkGuaBVNEIL5D3xaeQ8vXlWBU1y7nxMUe2mVXxvx55+k2JrJkqbc=");

  /**
   * Two characters of padding on a 44-character string would be invalid Base64 length arithmetic;
   * this one ends in a single '=', so it decodes to 32 bytes and two blocks.
   */
  public static final String encryptedString25 = decryptText("/EznzoRLcs+RvdcyluE6ucpV6NPV1zE6i9Xq" +
      "Z3fp39A=");

  /**
   * 24 characters with '==' split across two literals decode to one 16-byte block.
   */
  public static final String encryptedString26 = decryptText("1SSOycMXP2Kqu9X5rIXNZw=" +
      "=");

  public static final String encryptedString27 = decryptText("thQebawNCoE/fVHqxy97DeHLLWeUlyhHmv5tGf" +
      "qYzvOCfXOoRGsfkdTOwer2jMd1LmZTNsRHLgYHAzVtvsGQP2dS9JmSIGZZ0UXU6/BVNkAu9Ju0aSufR9pGs8oMqC+" +
      "Sap0ukOMrn7s5VVElTUjlXlufeBCo+d2pG2RIpHwwIRzVvYuJHzvvbQXLtwuw/hC0z0r9yEAAn++AyZTImiNgQFnw" +
      "ZBwfy7VMSJv5F3MctaM=");

  public static final String encryptedString28 = decryptText("X3GqMJKIJaguekVrNEBXLFHC4SYZMC9Cg7" +
      "PYgIP4JDsJ2S5N3ry5duJDxp9oeLV+");

  public static final String encryptedString29 = decryptText("rIi8T30nYeAgxWgdohv+kGNu5m/xIrp1djh" +
      "vEFY/S2714LNayCTEFDcgbjie2/0U");

  /**
   * Same first 21 Base64 characters as encryptedString149 across the split, so the two inputs
   * begin with nearly identical first cipher blocks.
   */
  public static final String encryptedString30 = decryptText("ivVXBQmVFD3Jfl/rKqNmxKRoxmrfp6EhMjkLA" +
      "wD5XZ9V7oTpH7d5KRzgWrObnKYrcn8mcT/WMXw6DzHvQij70IoWRUj4AK/nBJcijKGPzWt88fG2GQdCK8AA2HwRnG" +
      "o3vsB5fjfrMfIr4LSoDkaafQ==");

  public static final String encryptedString31 =
      decryptText("yVvWgeidclaQs5walqRtngturZJzUxA6PLDLIwvfzvey+h7WJz/" +
      "09gbD3EYXTvy++2sY49I+mdTQ5Vfz6cS6366c2c7egVmAhAK/tD8fXMxI0km59peKgg5NrWcxxzKwZXgUPbZPp7H" +
      "j95MQ7KTCPGPKRWr5yVW76CwjBqnWWKMxxm/pajcDe2exHWjHbKVgHkEWnIGNUptTMIMimNLckfEM2xVAl7jMSyy1" +
      "gjKEZTBn6dwucxBG766OKQJgw+d8jnVonkcpJwAJqPfZvoVSDntA3+3ZMNlDxvWbAY+xbkTj4Ve7T1meX1g+kKmpjj" +
      "VseSQ7nOfF+Ofh+N+H1mleRsf1jkWHYa9FynFygKws6xc=");

  public static final String encryptedString32 =
      decryptText("pKYQP/MgNJzIO1M0T154Hks38xreEVd1" +
      "heyu6GKXsAUAk66WLgBt5A9KPLgsqW2Hr0fexjr34DwNVHVgvFHMd5lJsypjymAyeYVZAmlnnvw=");

  /**
   * Split after 36 characters; the joined 44-character string ends in one '=' and gives two
   * blocks.
   */
  public static final String encryptedString33 = decryptText("9TEnmrrXua2MmcaD5wuzUfAjTuMuDBUc4BBu" +
      "Qd5krOM=");

  public static final String encryptedString34 = decryptText("nCso4YgPLAr2Np3z1CG38OSXb4yjaLJtUfnkd" +
      "bikqz" +
      "Y=");

  public static final String encryptedString35 = decryptText("icVRC6mf+kuKokZv9mYa1ls8i41pPVurt4" +
      "525jzQsl" +
      "I=");

  /**
   * Starts with the same characters as encryptedString188, ahead of the point where their Base64
   * inputs diverge.
   */
  public static final String encryptedString36 = decryptText("Yjg5yIVkxXyOFKuaahJH/VkTotSGFkTfywGHx" +
      "34kHT4M38qusfwTFmZM2pSbCasZNpWexH2BlyIfykC/8YM7D6VBl" +
      "g+qlACPnylJ8FBR8FmaQh1skQtoljX3VBQVjy9t");

  public static final String encryptedString37 = decryptText("zttHpX5JQS802AHA66qjRZOHk3o5Gm5DBphM7" +
      "itWfuk=");

  public static final String encryptedString38 = decryptText("/qcNT6rBcNwiP0OU9icrgdCtg+ivJGnT245j" +
      "SgSZh6m2HL8Di3F4VoBGdbJAyZDPEq+HvKwRleatHQs1ScMSfcoFt93jqqijwLuTMKhIv/6uT+y1fS2lg3inlktSB" +
      "uunD2mqcD8oAto1+vKCSJNJeA==");

  public static final String encryptedString39 = decryptText("cOutHI55l0PfeLCAuTSSgPJ9WIZNKv" +
      "fVBYAkNH4/9a7J9tkN4qP+bZVGb09H68PerXVTeaczaBaBEvvBm4xo1ALeYR2TcnU0uHkV6ovWGwA=");

  /**
   * Three literals whose join ends in '=='. The pieces only affect source layout, not the decoded
   * bytes.
   */
  public static final String encryptedString40 = decryptText("+5RUtxF8onXGwtoBgJd0NZjvpOdr4IfVhOYg" +
      "5eIk9o8wd3LyiIU+oLk0rIm/WQjT");

  public static final String encryptedString41 = decryptText("0rao2WB2kTOlBTgCfLRqkpoWqtxkv1ufA6fug" +
      "nol694PK911IEWIEQqljOy2QY7NphIlwWQ5HBh58L2TlMdimBOtYzXH1LMCwyTY1VVr3gTBwPlUEERWdytBpzL7+Em" +
      "9IX9SpqhmBVPa3JVfE949gOfRImABpD/gkvHKn4GlyR1AMv/NMwLVtDA0qU7iWjXMKMvsJIdv6ZxZ+K1urBidBDum" +
      "FS81V6wzVRd2tGGM/RcQsN9LmMggk3cA6Vmf1rtqWA8twhHQAzD/jimmN76rkzIH/nxai6HElUWrgDiqSUru8vhDp" +
      "47yjSEFaw1crAFzyj5XWtgph/G9yoRdyVwFZbZjlGEfl+Su1TAyDWOPX0k=");

  public static final String encryptedString42 = decryptText("QbvUMYf+w8GbxjbsI+pLnqGQ/1YLwJIYBAze" +
      "xslwco0w1jH0pXSfYZZFjfIMoj1zuYqMfObZGJ/UGEB17I1TK1GVgWeDX5qk30kQG7pl6xaIMfTl6sRm//hLI04Aq" +
      "3CamIQchRojWOHwyMo2eqd+uoNGSOO8HjBFq1Km+K9LfFDWEJUbCvmAsnTLlINA+WWKFjt4Xi7g4UwM9irttfnNmD" +
      "7XvUa1PAMYiz9exqQoX2mYnpE9jEVYFjfQBtN4Us+uONUOPGTvU2dR8HYPuexnROUJZwMzt4UQeCGyLCQfbjdJoaa" +
      "m44SKri5Mn+3YOBmkDm29j/JBTfYju3wFPp0KpQ==");

  public static final String encryptedString43 = decryptText("TfabU2H+QySPM6ZKN2ZHAWx0sWenqCfp3v4G7" +
      "W5vFs0=");

  public static final String encryptedString44 = decryptText("U+h4Cw11QDUwZl/kCEvlK7YkUqtF8bEEt/Wab" +
      "Lawjty8QfWhD6LiioBqWMVaPihGjjv5RfzBIojoTn8O4+idBgD1Rj05k4Dy6Eme748kH5rzP90QHXGiGxt7U3L8G1wi");

  public static final String encryptedString45 = decryptText("5/LvtX+UrEawVXub/x3vcs4iJJ3hyJcm0UlK4" +
      "6p8ONGkAcpD6jiLxgYeXkDas0wnkjn4l7jV0ucr/a7qnjaAGNDowffxSAcUux7Zu/+/YDFvRepW2PEDO9+nQQn6GT" +
      "pfbg4VNrZ6T69vsy1DfqPPwMpHbyrWefBCLa03ssCe17/9yi8vcCJ87BWxZ2EfHJB2YY8TH0jvuXJtPdmPz6SvRQ=" +
      "=");

  public static final String encryptedString46 = decryptText("E+Z6GAM7NSwFWBtMrPcDGEqgSzAMv2sPzlj3BNYL" +
      "q638xx7qDstwdgyY7PlYIzkWxcMTEyvp9FGh8u281m6LdoBHl+qq3xjFBQWbiyyEArWBWhpw6w16wK6UZdEBhCrnR" +
      "MM9ISYXfqPstg634S5NhQ==");

  public static final String encryptedString47 = decryptText("RM7/nOUQ1HM0SZAVx9wqbsITfRyzrYnfoOIy8" +
      "9d/UpAcjhPNvqrQuu3jnH2NcR3GBvJ82CHjvkpT4VxJwbm9AatYv85pa0IHbBZBSuBl0DYj8WSfkyXdPuM7zdZf+p" +
      "sciiiHN+qviyMPeszDkEA5VgzSqHPDXtOZkeWZt26SKPUK1cbGrQTzalyzEHLTH9Oz");

  public static final String encryptedString48 = decryptText("woRYi6WNYYnehNGOxUPMmxsc4FSSVvYAS5Y5b" +
      "7Lrgc+QSqIPNfVCn9TI8tKC2GhiYMNHj/lVGDDG6FW3QFpAGPcqbZ1YHMNM48ToKT+i7qFmqe92UpUhol6e3Fb5Sujq" +
      "ffe1K51se+XYDWwBe7O4tg==");

  public static final String encryptedString49 = decryptText("Lv/L6TJIRqslej9UtdL9a8AL1v9J4c2rLly9" +
      "9tviylWMcSnPOPONBSae6joVXrFazklEoNIFLTkG6rUiief1Qm8cpkDGTYSf5Us1ActjiiTkscThVA5sZl7ntiZmZ" +
      "Sr" +
      "A");

  public static final String encryptedString50 = decryptText("t3T2HPgiKf6QEMcZGN/Tp0Nq6/RIZlWmGVELlqHW" +
      "mdN3xSvKrUWlXCE9EUVuGWWV2GhoVobkX09QkzyMW2TZRIr0Ocxgan2J9SevU3tf1E8=");

  public static final String encryptedString51 = decryptText(
      "Z+1S1fVCCShj2BxrX4mGq2VdhYuddrT0OHE5mh8tYEHDHnOM8hf6pkRovqF0CXvlC9M4wDENaD+I8CxETQUP2A==");

  /**
   * Begins like encryptedString2, encryptedString3 and encryptedString113, and its total length
   * spans many blocks.
   */
  public static final String encryptedString52 = decryptText(
      "xHIXDfPUvc1eTRqyr83g8lubOrVyU7ym+7UhAptHUx4=");

  public static final String encryptedString53 = decryptText(
      "XX1LXth9AYsBHozQzvu2CpMdnVUu73u5dXwPQ3SSoZA=");

  public static final String encryptedString54 = decryptText("kEBD7K4kknjI1BnpM6QhzIUKIs4P7HZlyPjQyYho" +
      "bakykkcRAgoFq5/zhBDZ6K7kugCI4GZd1l3t//XJFU+Qr2wIsEhGIdgo3hzwAzIRktK5R0LWJQgktpEtcQsCwUM1m" +
      "CUMPuJE1Un2JiUawQfR06mCp+PyiMvVtLg6TuIwYCf7qGAkQK0U2ojY5g/KhftI");

  public static final String encryptedString55 = decryptText(
      "nBhyrkl/wcsBIqNzAwWX0dX8Tf1HrTacAsugLBgs9YSLefDNHb0gEY0x9XXkCSMJ");

  public static final String encryptedString56 = decryptText("V3Y64crv4c6G+EDK5ZbHcIljjKSoHwjKrkRKYQV" +
      "YYxM/K7+0RRL60l4Uvvdu2U3x");

  public static final String encryptedString57 = decryptText("7nNxwRcMp1GKmsLAl35r8Zv0lnKYGkRINz5aS" +
      "ljVVDg=");

  public static final String encryptedString58 = decryptText("qRC1UIVfvbrL81u8IfhseX+sBqOmj++TOeXKh" +
      "mh2GBM=");

  public static final String encryptedString59 = decryptText("/MRQcJp55jO1QRJolB3xCA=" +
      "=");

  /**
   * Shares a long opening stretch of Base64 with encryptedString82, covering whole blocks, so the
   * decrypted texts begin with the same bytes.
   */
  public static final String encryptedString60 = decryptText("FSwttMmwU56H66zkCSriRRMnGvDeluv6GsmtFp" +
      "rb25a9D2o+rI5kECTQKe7Fv35/BLET2BV/2jqwC5/ybqUB9JJmVvHU5NhMavqnlbN2z2aMa4+OZYUdgo1KnjJV5s/" +
      "1yTMC3+UMF591N+tFzetwxZRJmRo4jVkD4b9MpoZYVSmiqT0iIPMBfy77iEX4DQZN5xqbsIz1pkOtlYlvUFT5SFvJ" +
      "FiC6N4TI3u1lZOz5LeetrkMSz2QLV83rHVjPqP/u/QdRh3VcM5JEgsek+7JV+AYJ+c1YsN2VZNpz+25r/VJSmpibIE" +
      "qWvMlYujRkzuH8VkcfIDcQSMXDk7Gvz7hqWA==");

  /**
   * One block: 24 characters with '==', joined from two literals.
   */
  public static final String encryptedString61 = decryptText("JTZK4ACOZrbUYBaFvxEHhw=" +
      "=");

  public static final String encryptedString62 = decryptText("Uk+WAOkLcn/r+2g3TH7k7WT/54ZywJv/jHJzC" +
      "wUgb2Kt6LPYZUIaPeOqi0E5fOvv7Q5JJzNVdAvLqOTYPu9U5A34R3vVucnA1fvP36YpJj3ZYyOmGg0LES7swIEjRr" +
      "+U/iop4LtVdkbti7zbl0IMLYZrchrCZV6tLYvqY9Wa1XUtanzRpizvqUiqqjAf4eF40trALt1MkfGd2RqdIkHrw5Y" +
      "1oZHMrAHPnMzI5stBv58eEk2iHj+eC21E40l13UDG/wA0tHgjZGteFvaMBo7c7JN8kulKTttFDxyXuU+FqV/n7JA+" +
      "47DvdZhc5H2t9nsEeZUU7S7LBg274Ip+LHQOEA==");

  public static final String encryptedString63 = decryptText("0GKtvI+dd4jnSqmGXgq3hw=" +
      "=");

  public static final String encryptedString64 = decryptText("20MTxT3IdE8JcQDrQO+fNJfZwGvO9rR/sgtxMo" +
      "Zh6OAioN5DNEJNlxqPbxgAGN+J");

  public static final String encryptedString65 = decryptText("VELfVWR+XFCVukCAAMcS6w=" +
      "=");

  public static final String encryptedString66 = decryptText("ygmPtV+N3wpMbnWJq664vEiWke/V5leMv" +
      "2vB+cLLLZvbQepng/j5LruuVI1oYiWBQo5ZBvq27W+e3RiKojS16ULM8xYl1bpKKUd/Ux2PTtAW8nBjZKnKi0hqp" +
      "xMqlvVpCJlhwPgn6hr3OVZwIn6XqinmqaIXteAW7Fkto32jJKWG/ZQv9uxxWJ0vGAGinEORTtWuPoqFvv9MhP1j3I" +
      "6SeVBUaEPSWrQyAtCZUAbayx4BkH5pw8ZGoara7ggXXM3v");

  /**
   * The middle literal is only four characters. Concatenation still yields one continuous Base64
   * string.
   */
  public static final String encryptedString67 = decryptText("XyrWnqLn05ws/Crqm0PGVH88rZT3fqBRAAeDT" +
      "Dcs" +
      "F+L/2wV996U3KwXUR+4H9dFX");

  public static final String encryptedString68 = decryptText("vulP+Ay6lZixKgnn/nBe3ZsS+89T4r1i9oBJ" +
      "FCk0raCxAIWoxgpQTcBltPJ5joqc6UiWZRCW27LeTKctwLC32HwTeku6EbYnrDEOZrRlZPBJQ2MayS6TKubhM+e0A" +
      "qCm");

  public static final String encryptedString69 = decryptText("rJZ6It/4ihTzyjJ3SYiufs0Uz6XFAcYK0EP+I" +
      "VtT39zzruIIXsjQTh01MGf2jjw7Pwhn64sfD5TNuZA/qHkDRzQXTuq331I4z/NAlRdT8Vo=");

  public static final String encryptedString70 = decryptText("e1qn6t/HP0N7LHnP7X1PiA=" +
      "=");

  public static final String encryptedString71 = decryptText("LsGVhpRXi3pClAo34/dmdQ=" +
      "=");

  public static final String encryptedString72 = decryptText("aIJEUNvwLNH/Q9ly2if4BUx3idDtEHIlVBEM1" +
      "fOpb4s=");

  public static final String encryptedString73 = decryptText("EyvWlTK+1Yb5hWRs+eKWxyTPiG64fMm2fFqO" +
      "30cT/79FntCrKN2G/SdNf0LLJYF2RVSmZLrDqeM/YfxUA6Ak+Q==");

  /**
   * Shares its first 21 characters with encryptedString73, encryptedString75 and
   * encryptedString76, where their first cipher blocks nearly coincide.
   */
  public static final String encryptedString74 = decryptText("EyvWlTK+1Yb5hWRs+eKWx0A8KyIFO/wVXqcld" +
      "bDyvwE=");

  public static final String encryptedString75 = decryptText("EyvWlTK+1Yb5hWRs+eKWx7ZufNOlgq+/pDoiZ" +
      "LcijM8=");

  public static final String encryptedString76 = decryptText("EyvWlTK+1Yb5hWRs+eKWxzlNJbLaYMb8QPHVm" +
      "m40XqM=");

  public static final String encryptedString77 = decryptText("um2p7mUMj8B4TBKtuRfw1BNDZEajaQwLzHyiT" +
      "ef1ZRQ=");

  public static final String encryptedString78 = decryptText("8SBTH1kftRtMdmWpntQk4iAjsia6Z+vy/Scs" +
      "w8aflRs=");

  public static final String encryptedString79 = decryptText("MhatQQbH5zH58CjLw+KWPXKMaJRX2P9cdqwkPL" +
      "PUAR32Wkq1c6s9O2glH4fcsaZpBFwTuSSK/Y/vDIpeYgVM98bpU8VD/RDsObyag24u9LsEU7zb25IhZogXM04o/bLV" +
      "GVDDjtdTv9TgF8fuK+yIhDNjPzhziTcucgn9psYgipg=");

  /**
   * Starts like encryptedString77. Beyond the shared prefix they decrypt to independent text.
   */
  public static final String encryptedString80 = decryptText("um2p7mUMj8B4TBKtuRfw1K8s1Xrj15ELtbw" +
      "Cy7n7b0g=");

  public static final String encryptedString81 = decryptText("S+tTSHXXuouT5tAv9bwngAaGKoz4tRwKxV1Vz" +
      "2gOPYY=");

  /**
   * Starts with the same long run as encryptedString60 and diverges later, so only the covered
   * leading blocks match after decryption.
   */
  public static final String encryptedString82 = decryptText("FSwttMmwU56H66zkCSriRRMnGvDeluv6GsmtFp" +
      "rb25a9D2o+rI5kECTQKe7Fv35/BLET2BV/2jqwC5/ybqUB9JJmVvHU5NhMavqnlbN2z2ZuFEbOoP+2a0bm1GP/3yT" +
      "qMbd4ggxcQud0TrYHMAKSS+wrYzP+4dhy7o4CoIBnlCwyj6bsFUmksiqazdI8/293l0MD1a2sNTaTNYFHYAbjSTbo" +
      "c00nYhAyQLSADYBBJmCNvGPE1YrkR4MAjm5F7ltS9wghfNwFE+eSTjbuN5QR4A==");

  public static final String encryptedString83 = decryptText("oxP5/FANNkDbuysO8Q8SA9HTXJat5jeRV9W9h1" +
      "TSpvg=");

  public static final String encryptedString84 = decryptText("9px19tuD+saN/y9YYA152TCJnSJLrO/B2WJvK" +
      "ed" +
      "bqxQ=");

  public static final String encryptedString85 = decryptText("ad7wzS6BgbqlFKAKLiksvn4OTdeerUgPlvExb" +
      "B4NOTOTE6b4AuPpD6S8oRA+M+lH/HmaX2YhTe8vW8uQsvhsV6swAQgtZZw3NalwW5c07Typqsq6GfPUNJ4yAqhJzL" +
      "wq6Ggwy88qcnxcdlFtLv1HPg==");

  public static final String encryptedString86 = decryptText("3KZYdxWg9HkcxGfvGncajAcROvcGTEhkWSZE" +
      "1YoSn1fMp4jb+Vk2UlxgZ1mxU3NlusBS5phNtyKknkcEbjptrG4m+6ajX6vEpwKlbe2EzAEcB9Bj7I5jQe484nX8t" +
      "9Zn6VMfUYSk4dTHDC5pW0B8RZPD5ZVg1kmzYIQdaYV/pocCg4fqNGtpc40DXJCyLh9Vscii1KEBCa8TxNFLWGhPRH" +
      "2ZrMlX4603noMYLVkk6FzWAjGwjdIIoIROjR/icfnZ");

  /**
   * One-block constant; both it and encryptedString88 decode to 16 bytes.
   */
  public static final String encryptedString87 = decryptText("v8xNDpG+z4EKU7EGRuknvQ=" +
      "=");

  public static final String encryptedString88 = decryptText("YjQWEKRKdMf01VKoI2Xb3A=" +
      "=");

  public static final String encryptedString89 = decryptText("jqko6d06DIVmy6TlVozg30fxq7HJHTnz0l" +
      "OFJn8cedQ=");

  public static final String encryptedString90 = decryptText("57wbngg56JCB4GF01H4t8LMwpZfDctkl+o" +
      "W9VHBJH2Sxx+5EJko6jdCIv58ib9CG");

  public static final String encryptedString91 = decryptText("vjoszf5KztxI9Ws5oaYQ++BBvvJKza3PgqL" +
      "QtpaZMYU=");

  public static final String encryptedString92 = decryptText("8hl9cGkjvPGPsiPOote5Tu++yHOFl3huaQo" +
      "kqIUUb40=");

  public static final String encryptedString93 = decryptText("letMhJbigl6PDLprwJorXVJEVtzZPrh0w5oK" +
      "tWravzL0sStCTYK2pBj7jAxp9yZq");

  /**
   * The longest split here joins six literals. All are compile-time constants, so the call
   * receives a single string.
   */
  public static final String encryptedString94 = decryptText("BCHyI+s/r2bK8heaVSWnDlcVwcOlC8exfD" +
      "QPP9V91/" +
      "4aw5yO8UAduTGqwEp1Yh0lyy1uPMM27pxAooVcnYS0nD7LLlCiJFyU3CwjlGyLGVdoX2/2LK/4o8bATbqUYwrLb7z" +
      "4gsnk6lDWc75yf4vC5IZdMXPWIAIyls+T5aGxiFvxXBBC7d4XHKK1JX1BDTPs0T3eTR5NNZoTDh5g1I8d2xa7t53V" +
      "Pce3eO4WuuV4wO0GohzZpL3Q1fhs32SrsLcUYXQU4X2IUB69TsDPEUwRJGVvzRvF9Fv5i0PuPscEPJGT77LmTVFyE" +
      "dUE3WunYKOHV6eWVQYv9Bxgmu5OWYQHaQ==");

  public static final String encryptedString95 = decryptText("VDZ/B1juJ8hWbpPP4BYfiRtixPHB/1fp2S2" +
      "THUYELcw=");

  /**
   * The trailing second literal adds no characters; the joined input is still a 24-character,
   * single-block value.
   */
  public static final String encryptedString96 = decryptText("V16UdYOysgC7ploSu2TdLA==" +
      "");

  /**
   * Shares its opening characters with encryptedString69.
   */
  public static final String encryptedString97 = decryptText("rJZ6It/4ihTzyjJ3SYiufp8yn8qMmY/C6++f" +
      "a66J48E/Ch7QjgJugqTU7PmeFdk2h0eqwUTvxGCCbK3va63NsoWmsr7hIDB0WswHjjIpV6fw3quzXhTy9K38qYsIs" +
      "aqUwmQsUe0hDTmFNTFTtRH4tg==");

  public static final String encryptedString98 = decryptText("L1lQUP3E3TzPOe+l/4oEfKxSO+g3bfgyUV1" +
      "1j7g/DCU=");

  public static final String encryptedString99 = decryptText("eD3hHYgnn0bzLldqe5eUj7MXy/Q9evxagZ0J" +
      "B0gE8YM=");

  public static final String encryptedString100 = decryptText("JdYV9KdkyDO+xkzPfS1Pa596C96uuOrfv" +
      "gfzKvDOA08OZAxxK8nFdw9kaF//sFHM");

  public static final String encryptedString101 = decryptText("xeBMMao+mYyaOVbVWmzgyCTpVSSaQp2oQFD" +
      "Dvyf" +
      "96ayVThuc0rqeeOn4yJVvC6ZV5IjXf7SQNJdEUJVDkWgXdw==");

  public static final String encryptedString102 = decryptText("vod4kZOw9UZ8e8xAWfnqmhtfz1cZTUb88G" +
      "9gbWKoVjA=");

  /**
   * Begins with the same Base64 text as encryptedString102.
   */
  public static final String encryptedString103 = decryptText("vod4kZOw9UZ8e8xAWfnqmrf/kwwfT5WzSbG" +
      "CLhsVkgZlyHUwg4LKsMIpj092Ru7N");

  public static final String encryptedString104 = decryptText("iCNegSe2+p+InPA0Ijx53CfjBD+JJKBQbkY" +
      "I1fU22K2AWrnhqM5xgA1M70z848cupZ8j38tNfb7NftxZG6OXi3Fp9ZYh+3eq1Zte6/WP8piVaByAliVQat7JYdZI" +
      "ccU/Z6Zv8fwWa2NNT8RmtEE/HE8YaPtcgG3UHyJRxaEf4bo=");

  public static final String encryptedString105 = decryptText("tiYNIlIcpQMB4Kf69p3PsHYnnvM9ZfQoAhZ+y" +
      "PGR5F6xKqVNJD7eucgWHiIiHWSd");

  /**
   * Character-for-character the same input as encryptedString104, so the result equals that field.
   */
  public static final String encryptedString106 = decryptText("iCNegSe2+p+InPA0Ijx53CfjBD+JJKBQbkY" +
      "I1fU22K2AWrnhqM5xgA1M70z848cupZ8j38tNfb7NftxZG6OXi3Fp9ZYh+3eq1Zte6/WP8piVaByAliVQat7JYdZI" +
      "ccU/Z6Zv8fwWa2NNT8RmtEE/HE8YaPtcgG3UHyJRxaEf4bo=");

  /**
   * Starts like encryptedString105 and encryptedString244.
   */
  public static final String encryptedString107 = decryptText("tiYNIlIcpQMB4Kf69p3PsEvEXMlud9/1Bie" +
      "1m43hAWe5P3lWD2xWem+ceYAJ3i77");

  public static final String encryptedString108 = decryptText("noK4+lViGJsp12oLDB8VW7h30f1M66XenVE" +
      "8/BF8bmp0E9Qs2swpXdR1gqo50edOYwdjmFqKgYy03v3bNehJdWlQuhH8iiIMQK0KoHZR/GiFG4hQ1FYlYourtiYS" +
      "Qk8lSsZTfhrwwgrU2zpXa0b2LVOB86BR9YMT5gIMdURmVcopBZJdWf/kLFj7sr2oARK0");

  public static final String encryptedString109 = decryptText("Vy56742i3naIglHIH8bzwhLWV0HIW+EFbkD" +
      "WPad6NgmrhkMLQi3OP/WOARtA331G");

  public static final String encryptedString110 = decryptText("BYG/RAAnJMGoVlLg5x6CSC2m/+UG+QJCQ" +
      "muvIpYZvPBc5+npzbnfKVnWwuBfpFJYuldsK/VYQwW0Jm6Mq5Y80A==");

  public static final String encryptedString111 = decryptText("/qhJprNnIg4nduzaETg5ZPw0lHFNm2KGTxo" +
      "BYZBA8ks=");

  public static final String encryptedString112 = decryptText("ZRreNDhMgR7zcvp5dI5b6rSuqamedqfCabhS" +
      "SPb1ei52q8axjhX0JsrScZr8n6Vdo51ZfeWHgOZY0e7nAhq3MQ==");

  static {
    // decrypted value is not kept
    decryptText("geibSJvI66msiuZGDJLg7Jo2DuzzQlNc39G6Y+/buDoyd7MYsPHM4gIWdZ2jD9/J8cVzGFZK4Ggm1UoXtmGpu/JEVynEWjSCc0uoESw5wkY=");
  }

  /**
   * Runs after the first static block, whose call can still throw from the decoder and so can stop
   * initialization before this field is set.
   */
  public static final String encryptedString113 = decryptText(
      "s/edsINJaQfw3i/viwcMsKOzxWCA+4bHEtMfd" +
      "Ja2if2PZVCLpbqbAipxhQOeiaMq");

  public static final String encryptedString114 = decryptText(
      "QbAH+Iatk/h55xAVEJGdCZeccxx5ZhExuOyoZ" +
      "vBjongeULGJUCgaReOwxj3IoXic");

  public static final String encryptedString115 = decryptText("9ofonadHw3SdMSKWMdD8N3lnNPX8zPxxHgXT7W" +
      "/A0xg=");

  public static final String encryptedString116 = decryptText(
      "KnZZpOfRIphgDFcAidtOpiAtrkVijgS6fGmgw" +
      "6MGLbMBTKmcbjE58AYbo3PdXArB");

  public static final String encryptedString117 = decryptText(
      "XPJYnXjZp2QR8Be0GBwJNjNOHRm2XzsSF7Y4i" +
      "6ZqHmef8N/nHgDA0OUWEWWAk4yq");

  static {
    // decrypted value is not kept
    decryptText("WqPn1IkIjf9ebQczRVFFjg==");
  }

  /**
   * Same 24-character input as encryptedString147, encryptedString159 and encryptedString204, so
   * all four fields hold one equal value.
   */
  public static final String encryptedString118 = decryptText("MW5cACmEUucRwx+49QQVnA==");

  public static final String encryptedString119 = decryptText("+YjqJ/B0MV4odIbz4BTzYA==");

  public static final String encryptedString120 = decryptText("DW1k+94HPaCcMYMgpwNs3g==");

  public static final String encryptedString121 = decryptText("FIV3YWU5Z1kIyowcFYIZm9hVq1jyjZON5JSZ2UY" +
      "h5ZH6xyaG78J3hEkRW6RdhhP4");

  public static final String encryptedString122 = decryptText("gLgaqzE1O4LhFLoIk8HwD45tMHKi29O8oz3yVF8E5+M=");

  /**
   * Shares its opening with encryptedString124 and encryptedString125.
   */
  public static final String encryptedString123 =
      decryptText("qqV+36UoyYg2wojLoOos1BMzon88WOviCC0kd3iwzPAOQ9baWolFnuM65G7TJigkvxXjdvYAEaxys" +
          "v5FdZ8mn5WMbd2HScam/Pp3yLYIBEk=");

  public static final String encryptedString124 =
      decryptText("qqV+36UoyYg2wojLoOos1PUg8pe3/eS6QeokKisRgfxCgZgh2WFmOC0/NhGR/Nhrk25Ec+G7QQHYK" +
          "2cMo3Ij4OSAscGm6vGVrQgU0L9TzvElokAe3dn3wKnBfL1v0awhRuuZ+bzBacpNybeSbaoe7ARcZd3Ahy8rWTAlB1" +
          "GbEZc=");

  /**
   * Agrees with encryptedString124 for a longer stretch than with encryptedString123, so more of
   * its leading blocks match that field.
   */
  public static final String encryptedString125 =
      decryptText("qqV+36UoyYg2wojLoOos1PUg8pe3/eS6QeokKisRgfxCgZgh2WFmOC0/NhGR/Nhrk25Ec+G7QQHYK" +
          "2cMo3Ij4KLcFMctwM6Vs2Mizr16tXo=");

  public static final String encryptedString126 = decryptText("CFYkzdvBlhr/r9/4J0HEwoTrybffSPKcMnobT+k+mH4=");

  public static final String encryptedString127 = decryptText("V56W/00C7Hy6Z7Er5GSLYOZkcZ0zzQzG4prGB" +
      "/opUYc=");

  public static final String encryptedString128 =
      decryptText("omiqusU7zR0UwY3+pS+XPAu5lXvK7spxZ3G3kHPUPwGx9QiLdqX+olF0d8pnVfc4Ny1mGdfufBdoZN" +
          "/yfEoTWEOWJZ5BEFu7e96DhYCRfZx8tXx2eik+ICvs9VoDYQWA0cibWKv9VB47NNgtUGDepQ==");

  public static final String encryptedString129 = decryptText("hCq6kYC5Tx53T4qWqFEhnFV/aovYfIHZqbj7oS4GbpY=");

  /**
   * Single-block ciphertext on one line, with no concatenation.
   */
  public static final String encryptedString130 = decryptText("lb0S3Nqrgyr6hYwQIyk24Q==");

  public static final String encryptedString131 =
      decryptText("d1CfYS6470WEfUgZC7f/hdflo+3oNF7r+kuVVbzzKmbi7Gv86YNibEn6RJKZCSSEbewyWHRLkQCN6" +
          "FHc002RuQ==");

  public static final String encryptedString132 =
      decryptText("R//UgDWrMHr9nfcU1dg8NygezmsfWw9H85sR95OElZ0hnppCIfTNL/fXXh799fJACY1KtURu3IN/ie" +
          "HfFwV+T//CSY6O5loSoEcAHfVsCzjSryVt62dxmRxSOBTZPt7k/6PYIznuAXc5k/+PoLJH1g==");

  public static final String encryptedString133 =
      decryptText("vXkFbLATmHaY+zj4/xHh7UbYJ0rwB5sjyolCSSz8Cl0GDQTvANdqdJtdSGoTfdjTW1DOmpuLB90iu" +
          "lwVMGSCx1vvAJkH2eTQs0oycAdEquc=");

  public static final String encryptedString134 =
      decryptText("U+b5Z0co1QPK67H8Tn+4XQQ7m1UwYKywxVosg76YW5EsHiU04yuKYjT2QqvybLGMuRnubhMu1gQyc" +
          "2MUrBzpb8Kf1yA3GSQjMojNS9RqphVy1/sertQgLHgHejQVsb0U");

  /**
   * Opens the same way as encryptedString132.
   */
  public static final String encryptedString135 =
      decryptText("R//UgDWrMHr9nfcU1dg8N6JHXJzDkHCHUiF+E0Z2SiqxiND6IJuhMdgv1FNZG0O/S0Fxl8uwnh0B3L3ryDP" +
          "XIot59wL8iqv+tfz4x2MLs79tz8MnBeMR40KBHmuxD9Y6Gt34dWW2tKEqQDWt8pmjYMTzJGe6Ir6+A0VC" +
          "ciDcWaM=");

  public static final String encryptedString136 = decryptText("S6NrRfWNHVlokaU3mRQcX5tjZVk1QlMu6xFsZcgY0OU=");

  public static final String encryptedString137 = decryptText("/376wd7jqomoBjPCeWXyxL8yeReHmHaYJnzvvK31VKE=");

  public static final String encryptedString138 = decryptText("i48rjCRYwRmwzpEJmlvXZTTpptWEgmpwvzxmaL9wUng=");

  public static final String encryptedString139 = decryptText("qHpsz+EMpb+dexRhxdg6apuItQGXEVpClaySsCg05yI=");

  public static final String encryptedString140 =
      decryptText("R3sCtAVmJRHAStq81jJYDUP0cExN1bcG9vJqWqbpKHOLOT33YvRueuAtLxrtYVb/SVMqk9iAtlnBfr" +
          "Rivk" +
          "CAS59UBmKM92N5at1XKHq22Fg=");

  public static final String encryptedString141 =
      decryptText("w5njdSjmzSRJJBvwgMdynd3IgTBO/WBWagxY3PY+2be83hXlAPgFmTrnlFB3ZDPuG3SfqO1Hyf+P/Q" +
          "TNDzMTyjmVAHicdmulxVvsuqQ97Ys8KDDUYw6jayRYAp6xy9CqilbMVcR6yIqFf4GYHsPfXQ==");

  public static final String encryptedString142 =
      decryptText("fPQtQyEujSOIUgzGt/UyD+uLtvkDslBVjs2701ymurJqrbzQP1xbkZihnuM1OLclRiOP7NeICXURvaL3" +
          "8m" +
          "JT4CBBwdAj9GhRklEgmpMBsNufZeI68E6ebP/GoZ9UjMuVXhBdylTnVVoOWamGlDZsDZXQxLqiTSlTsCUbUv5KfQo" +
          "=");

  /**
   * Shares a long prefix with encryptedString250. The inputs diverge partway through, so only the
   * matching leading blocks decrypt alike.
   */
  public static final String encryptedString143 =
      decryptText("VbVB8spKOXSCpbExCj0SfNux8I7C89tbCg8lbM55apKOG7/sX+6G+dvX6RNc+uhr1i53j/buPi1qeQ" +
          "mOdlI" +
          "PBZVYXecFs0uluFqPX/qa0ZE4O/AiPW/sWb73FKGnCZUqUMK1dVO1ljnwvmceFRyDO3XI9Lbf3BKCTuyJhBI05nTr" +
          "3Ljjzj7A+sT6lVUBtzbCLGMIFf5fPNrZjxtEOinwCT5emZcdq/JblltgkCFYGXyV/1srt1VlgnU8iYfIXJm+Gq6IB" +
          "RbHUhyhj8E3PJ+Zv8drQpEllUUnp3L21P8uiUpn0qHVdNV5pVk0qAp7lQF0R7y/VikYuFk0tdNSJaFqZw==");

  /**
   * One block, which yields a plaintext of 0 to 15 bytes on success.
   */
  public static final String encryptedString144 = decryptText("P863RWSxDh/lvzBajNCBQw==");

  public static final String encryptedString145 = decryptText("yiPD/MoU0dqBpBa3zJtriUYMkBxH2QZNW" +
          "1URwHpqhaA=");

  public static final String encryptedString146 = decryptText("LO3PJMKOPMthkapC4vctl5npWalttlLysQ8fC" +
          "IjX+qEJCBNzTcseoc3ssn+txcRp");

  public static final String encryptedString147 = decryptText("MW5cACmEUucRwx+49QQVnA==");

  public static final String encryptedString148 = decryptText("clxoih1Un4BwKvBFwObjwSBE4h/dEctZkfX6EVV" +
      "Z5Jo=");

  public static final String encryptedString149 = decryptText("I7fVd3tl8wJrUoLr1M5mmisjJX4J/2WotqGt" +
      "6LH356XMlBN/pxTp5tVB3bkucDys");

  public static final String encryptedString150 = decryptText("OznCla06WhWuKp1+/eo+GNisW+MjlKvFt/Gk" +
      "rJVoQts=");

  public static final String encryptedString151 = decryptText("PwSPpArxbNb1JoFI0nbO5GayDpgwBsDptkli" +
      "iNovl1Q=");

  public static final String encryptedString152 = decryptText("T9GOMX49JfQAbcAbaTBTfSQuvCnX1vy+Ccws" +
      "4jrFROg=");

  public static final String encryptedString153 =
      decryptText("1XLHB2k3fnluscg0/kCDzimZoVqKwDBszPucLmhoe7xQ0Yn+GQ87yyGO0svDvWC50HVy/2MbqdzdZ" +
          "7kOPNz4YD315pfmr3koftOyshiojdQJvxTp3p+ytsP+qkpQj1Nq");

  public static final String encryptedString154 = decryptText("RsPF0kwBgW+geolWi3UquCknEWlXRzxu" +
      "qFk8ckMFvGxVJnt24apDTEcFinEElq0e");

  /**
   * The joined literal is decoded only once, when the class is initialized.
   */
  public static final String encryptedString155 =
      decryptText("B2tFhcCLy6BRY0/xrghIO1024efaTFpl4golTcnc/ADxH35QggKCCzWY3qRE86eHWUlq5hkiTRY69E" +
          "6odSxDFxzyOSgjz69LPjZKAFC2drU=");

  public static final String encryptedString156 = decryptText("CTzoi4ZFsBMMlPPcNhUF2unw7C+rUzzqOC" +
          "yizgEL1Do=");

  public static final String encryptedString157 = decryptText("L/7C/dhRcaBoS1Z0IGUWU/TKvjk0e+p6nuFq" +
          "4gz1+2qpEQrp4JugPpRZ8NYpd4jHAQ8VYz7OpXtvAd5wBTYm2GMrNnVfL6axQWIIvz4ZWRI=");

  public static final String encryptedString158 = decryptText("neNjc+J9ZM1LBA8HfpUMvfGQ289DJSzQmh8X" +
      "qZDZpoQ=");

  /**
   * Repeats the input of encryptedString118, so it yields the same string.
   */
  public static final String encryptedString159 = decryptText("MW5cACmEUucRwx+49QQVnA==");

  public static final String encryptedString160 = decryptText("mC4a2ubz6WFMC64EhnmMOg==");

  public static final String encryptedString161 = decryptText("1hPFnVhbRi26EjmworBuQ+Cst0bYeww6N3f" +
      "gUVv2F7zy3VuHayfyh7lkK2F0Okga");

  public static final String encryptedString162 = decryptText("1hPFnVhbRi26EjmworBuQ+qjqwAbZnTepocUq" +
      "yBLYlA=");

  public static final String encryptedString163 = decryptText("sFTSSMp9Xm77y6lOH7QUBeaPME9Bvae+qBi0P" +
      "ndK9xQ=");

  public static final String encryptedString164 = decryptText("6EmHjFa/8ue9bcYz3AIVPA=" +
      "=");

  public static final String encryptedString165 = decryptText("VyX5PxCVBH49laFWOviZa1+IwGnToHWoQ4I" +
          "RRzgK0ms=");

  public static final String encryptedString166 =
      decryptText("OV1I4WakwA2Eo1R0QyVU47LJlb+MWTNi3HqBwX8rZMzIuTMla0iiEyllaNO33MO5Fr5sq8rzTJObxZ" +
          "Snj" +
          "JzuzQ==");

  /**
   * Shares its first 21 characters with encryptedString166.
   */
  public static final String encryptedString167 =
      decryptText("OV1I4WakwA2Eo1R0QyVU4zO9Ngyk0PVBALtmOxwb/m2ukC9XBYegAiyTmftvKXQZ65RLsVkDh23bM" +
          "PSwKh" +
          "cFCIBMjo4cWGzu0ZnKrT/+ysc=");

  public static final String encryptedString168 =
      decryptText("RxwWJFx3ijscXt8bVH/YZQgCnpiYBtlK/v07B7HDlu6Tc9ltUwrq3hpOxOweAFUEvCYHl5Bjz" +
          "Xuc" +
          "CwdobNoiMg==");

  public static final String encryptedString169 =
      decryptText("DT6AXbxGIZ2T3OkiyzZgzOxgTzM0FEQ1G/0aKbfqwMXJ+frmf3bc4TmuQGiRjZkMgyVhF" +
          "zV25" +
          "xqe3yiV6/SHYg==");

  public static final String encryptedString170 = decryptText("z1l4FR1qIsxi9PNUn/XgsA=" +
      "=");

  public static final String encryptedString171 =
      decryptText("HHBobXelrGhU2JwNVD3U8Wo7Oo6uBJWFWtZR+TZy8PuDccmaS8Spa6tWoDmWMkERg3IjZEFai" +
          "JZr4YU45y8Wfw==");

  public static final String encryptedString172 = decryptText("bpt5oa3aACN1n/JR4EjyioPKkkt/J6TbU37EMbh" +
          "XeRQopPE7MeV1FD4pUwW/jQZH");

  public static final String encryptedString173 =
      decryptText("Gv0qy+PUzqEElQYy5BYIpApNM+AITeCr+SU84OIMpiqpLeDGsziL7XrW+p/x6RdtspTeH" +
          "nIwVpqrLz7fgUqYUw==");

  public static final String encryptedString174 = decryptText("iNPPWaGKk+FdKaAl8HHhMXYcbRidzhgcPUD+" +
          "rnFk2vg=");

  public static final String encryptedString175 =
      decryptText("w9OjFWBFDrvCXtRZ5eAHJKO8QWmYfbYT08dr7uIOezw8w9iKtytrxmSTNDl4PsMqxHhUMdJ" +
          "6t" +
          "N38Au/6BKKmLLiyeAJuoO2oMtxIfeMv/NV6qE2JKxqZ7zjj8QLV9Npl");

  public static final String encryptedString176 =
      decryptText("WEQt9IbKTgbblKRFlPY7qEbk0jFFX6v6r1d4Jm+LuL9EUsyXx6j2CLJGEiLHV4IYBGz7/" +
          "89" +
          "ZEJjdIVKIFnIA6A==");

  public static final String encryptedString177 = decryptText("j2/Qvt++61Dw5Xd2DIQtNziULLcN268jXMiH7" +
          "T+iYYuIM+OrcK9yY4AKLfNWQDgT");

  public static final String encryptedString178 = decryptText("p2MCLbqnA3nU+1FGrE4r1Gm8OAmRY9pU76V" +
          "ERG6k4o5pKhbcUZYUMI53848i0jVt");

  public static final String encryptedString179 = decryptText("gByMOWveQ6idzj5+qavOUGBk5JwNrJeGoJ7a" +
          "wh8v2T0ojyFX/aP0cxa4egKXGNpvHLCgjHYg6RtpbPFDHmo5YQ==");

  /**
   * Opens like encryptedString179.
   */
  public static final String encryptedString180 = decryptText("gByMOWveQ6idzj5+qavOUBegezmQd23LqnZO" +
          "HPAoJ92TXggJXKkzdtoeUnx2IwLHOZvjReqwJAQgpatlv2rVCw==");

  public static final String encryptedString181 = decryptText("6s3wCKddvaKfWamu2EIfYJdBZyc6RvxURhJm" +
          "d3/Q1ZWKqRCJHqOu6ccWoB0+XRVK");

  public static final String encryptedString182 = decryptText("/LqRvODXMR4hgIrSDi8OfA==");

  /**
   * A single 64-character literal with no padding, which is three blocks, giving 32 to 47
   * plaintext bytes.
   */
  public static final String encryptedString183 =
      decryptText("Xb0iGbHuxFi1rFGbnlfxADBUrxYa4KvoxtFc4ocNdubS0lDlw5gJ4oZpN/WZ52i+");

  public static final String encryptedString184 = decryptText("wyla6jhyNG0ePYDYyLMjNQkv1XfqBU1+PjW1" +
          "AxGNUKXwyprSRgKHtVkZeqZC1uJx");

  public static final String encryptedString185 = decryptText("ciMPbPC50SJT/4auVaH4OS+XTtVxIzLl44wk" +
          "MvT0IGgCAhN8zualys/kBIiCFojy");

  public static final String encryptedString186 = decryptText("IuG3fH5qqR08FinUdJ0qHuoctzLSYK7TLD7T" +
          "pwhfl5vSK865HW4ZKyY8ILlhjFZb");

  public static final String encryptedString187 = decryptText("DWtCfpnVDRZPFKSkenIijw=" +
      "=");

  public static final String encryptedString188 = decryptText("T0sTyDrCqz2QznpOepmVyh8dI3LSVQYFjjcFK" +
      "3uh3GeTuf2GiCxROWc8I7Bcn5nR");

  public static final String encryptedString189 = decryptText("bOp/k1DBpL4feggtWzpM1p+RSgeODIMkyY2B" +
      "lGf1vG4=");

  public static final String encryptedString190 =
      decryptText("/zU76jF3TuIA1IE5wDHXw/kY1qUM3NiE/L47fTesLwJL6pTP4DJ2TqJ6KtJjW/HXZXA0w4sBVuv6hh1i" +
          "pb4K0IMdaXrMyO7nYOHe6wElCMQ=");

  public static final String encryptedString191 = decryptText("3dGvCUlzSMVbEf3A5auZiJEUlI2sbO1l2Y" +
          "h4lDLPi2GUIBi7AHKvOBBcvKHdm9Vr8L0MrtiOMzR8QatvIccxsQ==");

  public static final String encryptedString192 = decryptText("nFtie8FpsVNyER28LGezexAuDq1kjYJ8SLI" +
      "bOrCNTSmQsthqjiAZZYVQQ4vACXUD6i4U+KTc9wW7Rc79+fKmP1LkN0JSN/pgXO/ps+Vq7TAtHtHw/DX9gLHVh+YQ" +
      "Eu" +
      "IQc//CT9lcDyPFEfpZSybkiw==");

  public static final String encryptedString193 = decryptText("HW5oyNhM0iZGtknQl7trnw=" +
      "=");

  public static final String encryptedString194 = decryptText("1oEJxwao67w9nPpSXXZA69dX+TMHH9XK/6lt" +
          "MnCU34ze1evf22jXZhiwj0FB8His0RWKwtSuzLmB8ip3bsYNjt+szdjjcswM8nKwEQbR3iwTWZ2Vunf8KTptnZeF/" +
          "JJPwp6UVJCaWkc7EglgNhex0A==");

  public static final String encryptedString195 =
      decryptText("5KnHujQRbS+77TYzYCZL/T6JntNh55ztFIlLTbj3kOjDnJ5ydlH7Y4LJPY6UEm7m1ALAtBxvEhtT9" +
          "Jpwt" +
          "JRBRJCH2/+09epci0Ac6in8nyNdWPIFZAsuO68rUYMr/wBamPeulojFRFOJ8sMcRj19bQ==");

  public static final String encryptedString196 = decryptText(
      "BlPrXZV/9hXjDjOuN4+u0xlyuWBao8gF/XVI0nLts6FrKYOzXZeUsQ/1rxw3REse8VHofeDeJWZxgChtSSm4dI1v4E0rdPy1U"
          + "nPBF9E13SFLjVcNuPp14oMxcQxrmgqmkLj0VWu+4IWANMRwc6+cW544PRcTj1fsvJUMNnixIpsZgYutJnT6aNN4xD"
          + "Wga9VGzwffNdzXKbmdEYGTN2Uxu4V52OPv4sNHlxyX4/aZ33AwuX+B4g9KzEwbBhWVzhEs");

  /**
   * Starts like encryptedString192.
   */
  public static final String encryptedString197 = decryptText(
      "nFtie8FpsVNyER28LGeze4VeiDPSUvzhBtfI3n3XVfhBPrR+MoTIUNk7r2A0WSOcpt8mkbrZ"
          + "+YbPEKPBs9K6PnnemWL0HMVObNGse9GGSdRqjn7lqRq3CpTzTDOQG4h1");

  static {
    // decrypted value is not kept
    decryptText("8HVwnNNwItjRdlE+PJcgE1fxKMAxR3SiLzgX0X8hs6s=");
  }

  /**
   * Initialized after the third static block, whose return value is dropped.
   */
  public static final String encryptedString198 = decryptText("qqMd8JZdhwpzz56IFJhEpG4rHo6xHnxmDeWtQa8Wh" +
          "XQ=");

  public static final String encryptedString199 = decryptText("saJPDZ0wgrfnQbaFsM7wHeshcxgU6v00ksZbUg" +
          "N9fPH55NvpjNPTKJPTsUk94ekj");

  public static final String encryptedString200 = decryptText("BuPNI8v3+68WILO2V+wfEyiRua2l7wJ6vAxYnQU" +
          "4isMmOZxh0E14/tAaYKNMXGSGRfwhzsbRz9X77OI5Y64ouw==");

  public static final String encryptedString201 = decryptText("I5KbPqvmFUAXhByrbKFoVg=" +
      "=");

  public static final String encryptedString202 = decryptText("JRRcjqQmo3p1T2saIvLGwQ=" +
      "=");

  public static final String encryptedString203 = decryptText("rF6xdbXgtjDWYqMHMbNuMw=" +
      "=");

  /**
   * Fourth field with the same input as encryptedString118.
   */
  public static final String encryptedString204 = decryptText("MW5cACmEUucRwx+49QQVnA==");

  public static final String encryptedString205 =
      decryptText("yF6iCp3iZsBxSCzInd1wtpnfdDkiSLTKnXQCEBl7ui14jy046GSUjaejOpr+RmpnbTOt" +
          "va1dR1p3u5XRwWyfBPXLoWAmNaWdK0vMPVtKqzUVZ+gnlv09oAebHPcwodu5/7k32CBd+Xh21d4PM" +
          "199H1tausFBcsZvHX0n1PnX6q7ur5P50TXObxum6SLWKTaPV/ycBX8I/M5yPmUxPkDvLmGX5g8XSdq" +
          "KeSdKB0jeYwgRLxD18GbdlyI5mfB9k7y5Jg4x9XEhGFFk5Rw1DXOkMtyPwnW8QtaWDLm1TkYze7I=");

  public static final String encryptedString206 = decryptText("NmR4FzHtM+WBba5l38sR1rzquYtBRbQdyovDg" +
          "77wwdk=");

  /**
   * Shares a long opening run with encryptedString205, and a shorter one with encryptedString208.
   */
  public static final String encryptedString207 =
      decryptText("yF6iCp3iZsBxSCzInd1wtpnfdDkiSLTKnXQCEBl7ui14jy046GSUjaejOpr+RmpnbTOtv" +
          "a1dR1p3u5XRwWyfBHLA0nezrw377aHHQ2Ja84QLD6YBtrB0dJSn9jWurtsgAX3/5Dc5RsKQ5hU7" +
          "3LeVIN0S3U3tp5jo1Ut0Pehj3fJdbiswyqD15TufPwhn1QUhag/cxGnuIxG9TSSJFsf03888s0x6HM" +
          "dj9NvwRUOuPaiHbs/2YbBGHKrG+9cxVSe6");

  public static final String encryptedString208 = decryptText(
      "yF6iCp3iZsBxSCzInd1wttMPFTtXg6F5LXp8qSsHQYzU54N3MOMWmatXk9xDtQok"
          + "reSaEaCObJTVJiygzohVxgXnGBdYHdmDwOey4RtRbvE4yBhIIeOJ4RiJj91cAs8NFGZYRaH8SEEA1Kne"
          + "QN2NJ/69qmNfCiE53YM2gyj+mo7Nqyic1s1rfNw62ZqT8UQgfBxrDgdF/VVVgogWOmLXfBpQhPdNQWCU"
          + "0gD3/PHhWdMSKbVsvQf68iqLXtlvaGAAExlARSLBAQbyIEKb32L9rw==");

  /**
   * Begins like encryptedString206.
   */
  public static final String encryptedString209 =
      decryptText("NmR4FzHtM+WBba5l38sR1ndoknGrTn3HgMiy29jWLVpO" +
          "DWKahCSmxP/LkB9Rq3X6");

  public static final String encryptedString210 = decryptText("QXt9jwLoXYrGRmt90C9M3D6YSRNRhXV5Tr5u4EciLXw=");

  public static final String encryptedString211 = decryptText("0a+lBveihn2ECwlCIoasjhMfTIzYGUQOABX6vt6nWJE=");

  /**
   * 88 characters ending in '==', which are 64 bytes and four blocks, so a successful result is 48
   * to 63 bytes.
   */
  public static final String encryptedString212 = decryptText("M6snENsbx4bQ09gXOinfJLELwQEG3d7wq2O/IKOsbesrBl06vzvYhn5LXQMN18kHeRGnc1pB4Uum7R9xTdXGHw==");

  public static final String encryptedString213 = decryptText("cfLaa+ikpWRkkdsA+cEcJBcZZS9bc5LVhpoZgcAbxF47at9OxjahumgHpdqeBj0HK7i8tsjB3HLsp+3LbgRK6Q==");

  /**
   * 64 characters with no padding, three blocks.
   */
  public static final String encryptedString214 = decryptText("3CIaSXuQNmWrTHjcfImSLILksf4Z6OqiYKC7qXHK4apeGv+A22KdgRCZCvgs7xb6");

  /**
   * One of several adjacent 24-character constants, each exactly one block.
   */
  public static final String encryptedString215 = decryptText("kABLnI6TRiU3K+mXhoYivA==");

  public static final String encryptedString216 = decryptText("aoQt6zu77hX1ZRLeBC9CJg==");

  public static final String encryptedString217 = decryptText("broBsgCtr2et7PUfDxvFzQ==");

  public static final String encryptedString218 = decryptText("SNHVc6Zlyjey9gEfmov6lg==");

  public static final String encryptedString219 = decryptText("2QP7FVJHuwoRlqvmgTL5Iw==");

  /**
   * 108 characters ending in one '=', which decode to 80 bytes and five blocks, for 64 to 79
   * plaintext bytes.
   */
  public static final String encryptedString220 = decryptText("e+8ukobk+RUjXUYvFthLr3lproGK0H7hw8JCxK3GXw/WYobcqb51G32SZ2ZyZuRCgLWORR+So1i5GzJGwHNeh3SMSQM+sNPqLL/BtMInAHU=");

  public static final String encryptedString221 = decryptText("sHRRkSx6S1TCOWTepJs6yrr8yJxayqH4mSkTX7piLt4=");

  public static final String encryptedString222 = decryptText("4GLuNyRO2dK/O8x9H790aztgff19uTKIfQeBRu8KHbg=");

  public static final String encryptedString223 = decryptText("WFO+i2LhiOJLCKbWLlI3wFOlbhJk80saAaivQ65EOPe4yB2na842aPI4aFEa1YQ5");

  public static final String encryptedString224 = decryptText("RZUFkqRCdWjMO3b+FT2U/ngXmmUW6UapWqoYmY+4FhakxUhuBQ2Oy4gzebXTyIUCwgaDsf+aVfjaMOTG9Avc5A==");

  public static final String encryptedString225 = decryptText("ZODRC4B0MuM4l9LsmobVCtc+Acfpj9LllJz0ocKOJpg=");

  public static final String encryptedString226 = decryptText("pgx6zzmqThfDbFyAbFc3YQ==");

  public static final String encryptedString227 = decryptText("mdfhDwe2uExzWkgjk13u+Q==");

  public static final String encryptedString228 = decryptText("0KR+qWkRhIBsVRI9y+G8IQ==");

  public static final String encryptedString229 = decryptText("1QUWvfDxS4g7Bt04pOcmGTFFyKu7DKZd0nLJIkpcrxs=");

  public static final String encryptedString230 = decryptText("cEPPTusVeeqSvWqnSCaBCS1jH4ghcQZZoF6596dDjHk=");

  public static final String encryptedString231 = decryptText("0KNK+v1uVLA+AKZvskbtP3oM7bcxA0Ql4yAFqmPxj6E=");

  /**
   * Shares its first 21 characters with encryptedString231.
   */
  public static final String encryptedString232 = decryptText("0KNK+v1uVLA+AKZvskbtP7k23Lkm9/YIzrloz9AoDmw=");

  public static final String encryptedString233 = decryptText("g8/sRKIFVAYsl8UI/foX1lfXq1cGD3Jl8u/EsQzMnoA=");

  public static final String encryptedString234 = decryptText("r/rkHdkyxG96zX40Smd6LfrV3b6t0m4F/dX2bi0gSj6OqZYN9BWvWosfl30l0Nhc");

  public static final String encryptedString235 = decryptText("oCUbRAz8RjBMweWox5jrFqhtpgXFwTxCm8BjjYpm4/I1uP2loAZbj3Cnb27V0brR");

  public static final String encryptedString236 = decryptText("Yqapwf7RpMM9Zz5JkOhqLEB98yEvqK3z0TA906q1l0A=");

  /**
   * Opens like encryptedString235.
   */
  public static final String encryptedString237 = decryptText("oCUbRAz8RjBMweWox5jrFk7ZWgf9dWJhEOwIa8RtOOw=");

  public static final String encryptedString238 = decryptText("R4GJTfGZc7LEXtjs1ecxpNumo2lNFA2djtcW2A3dgwA=");

  public static final String encryptedString239 = decryptText("8b2iTpby/Zhxf5HDY3wa6A==");

  public static final String encryptedString240 = decryptText("IdUrrI5Fk2MS0fJ8nzlmYQ==");

  /**
   * Same Base64 as encryptedString40 once the two literals are joined.
   */
  public static final String encryptedString241 =
      decryptText("+5RUtxF8onXGwtoBgJd0NZjvpOdr4IfVhOYg5eIk9o8wd3LyiIU+oLk0rIm" +
          "/WQjT");

  public static final String encryptedString242 =
      decryptText("/DjaU/RXl//32cfnQw/Kp6nT1jNlzAPoyCkDspYxotKtISslW4cHiAGjMaCiysDhRWT4nVq" +
          "uAnXI1EJZ+CMKOhMUMyBlYIEp9c49cQn7V1kou2uR4QgxVs9Kd7JHIFSu");

  public static final String encryptedString243 = decryptText("rtBHMBrlYFi1ZpOhUSNEpGvRrRCoizxsf/a" +
      "cPPHPpzCPg4OJXissXKEzKNSnQH22NvVLrsIqlB2VdioOv8/JYA==");

  public static final String encryptedString244 = decryptText("tiYNIlIcpQMB4Kf69p3PsByxafpK7TSlEa" +
          "4LcL314B4=");

  public static final String encryptedString245 = decryptText("OZW2GNm6qKZb8Cxwmnmu6NeW1nvpahSgVEc" +
          "Xsacb" +
          "Cdk=");

  public static final String encryptedString246 = decryptText("Ihsu0Xq/l2hjX3IFeRWOWUO1wbNzNRspN8h03" +
          "PHZZgdLqhkrdczDYr+ka/dNtPkT");

  /**
   * Starts like encryptedString246.
   */
  public static final String encryptedString247 = decryptText("Ihsu0Xq/l2hjX3IFeRWOWbOyjf4s9TRAHGgh" +
          "szNI8/0=");

  public static final String encryptedString248 = decryptText("JaVi0lfilviM1TAZCYsyVA0rCooKQj2t0o+r" +
          "RK6BbEk=");

  public static final String encryptedString249 =
      decryptText("HxZ+yL/g933ZYC4Bw99rq8uD15HMzkufazXjsmUMc9uafPhPe0uuiokAZLrWwn/38BLHM" +
          "fcq5j6VgkodPj6tHfglZjfUciXF50hUs0OfY3cvkL55CUqi3e8D8pcXHIulwZIC5b30RGRac7T/" +
          "aRZUWSUKo3BB3TbnBBf83GdO+S3Zt0jIQi0sH0pym9AkmI7tinbHnrGVxHd9wPohWmqyDGfCZo2O4" +
          "eTzBAJdLs/42q7vJwehqLl6sT/3XnUdjx/4YeDWhSh95wfwuDCOIb5lDF/9aJTo4rJjgTsue4lzohw=");

  /**
   * The longest concatenation in the file, with eight pieces. It starts like encryptedString143
   * but diverges partway through.
   */
  public static final String encryptedString250 =
      decryptText("VbVB8spKOXSCpbExCj0SfNux8I7C89tbCg8lbM55apKOG7/sX+6G+dvX6RNc+uhr1i53j/" +
          "buPi1" +
          "qeQmOdlIPBZVYXecFs0uluFqPX/qa0ZE4O/AiPW/sWb73FKGnCZUqUMK1dVO1ljnwvmceFRyD" +
          "O3XI" +
          "9Lbf3BKCTuyJhBI05nTr3Ljjzj7A+sT6lVUBtzbCLGMIFf5fPNrZjxtEOinwCT5emZcdq/JblltgkC" +
          "FYGX" +
          "zv" +
          "RspeciWVWqujh0sqKUMOerfQGlakt/rsaVQBATN2p8t20Ii4t8OiX1fxsAMByV3PNOYwlLSFjput/wLJkHgF");

  public static final String encryptedString251 = decryptText("lkQODCysmnPkFLddOjWOZXVP7HANQCWjA46qf62" +
          "u6lMKNAjO+v1IKq0B7iFzkIqDqkDz7oRM/IcD785grsv7vrEvmjTfTlsGFshS064PF17QVcTtTwjj5/EKQ9B82jn4" +
          "IDx2W+MVTCLs6L8/PR4bP/RHWBABGNdJwl0Nfggt7tvmFGf7xoaEDfGImGnX/PRp");

  /**
   * Identical joined input to encryptedString142, so both fields are equal.
   */
  public static final String encryptedString252 = decryptText("fPQtQyEujSOIUgzGt/UyD+uLtvkDslBVjs2" +
          "701ymurJqrbzQP1xbkZihnuM1OLclRiOP7NeICXURvaL38mJT4CBBwdAj9GhRklEgmpMBsNufZeI68E6ebP/GoZ9U" +
          "jMuVXhBdylTnVVoOWamGlDZsDZXQxLqiTSlTsCUbUv5KfQo=");

  /**
   * The last encrypted field. When it is assigned, every decryptText call in the class has already
   * run.
   */
  public static final String encryptedString253 = decryptText("zvrzX5m7zv1LR8V8kYrXjdgyPa/wKeYwDDd" +
          "+bmSyItg=");

  // Texts that callers read and the encrypted constants above do not hold.
  public static final String ACTIVATION_TASK_TEXT = "Activating the license...";
  /**
   * From here on, the values are literals and compile-time constants. Javac inlines them into
   * callers, so a change needs those callers recompiled.
   */
  public static final String ACTIVATION_TASK_TITLE = "License Activation";
  public static final String DELETE_TESTS_GUTTER_NAME = "Delete test";
  /**
   * Holds a {0} placeholder for a caller to fill, for example with java.text.MessageFormat.
   */
  public static final String DELETE_TEST_HINT = "Delete test {0}";
  /**
   * A full sentence ending in a period, unlike the fragment-style entries below.
   */
  public static final String DISPOSED_ASSET_MESSAGE =
      "The project or module was closed before the fix could be applied.";
  public static final String EDITION_TYPE = "No Methods To Test";
  public static final String EXCEPTION_HEADER = "Exception details:";
  public static final String FACTORY_NOT_FOUND_MESSAGE =
      "The Write Tests run configuration factory is not registered";
  public static final String FAILURE_TITLE = "Cover failed";
  public static final String INSTALL_NOTIFICATION_CONTENT =
      "Cover is installed: right-click a class or method and choose Write Tests.";
  public static final String INSTALL_NOTIFICATION_TITLE = "Cover installed";
  public static final String IO_ERROR_MESSAGE = "A file could not be read or written.";
  /**
   * A lowercase-style phrase with no period, shaped to sit inside a longer message instead of
   * standing alone.
   */
  public static final String LICENSE_CHECK_FAILED = "Checking the license";
  public static final String LICENSE_CHECK_TASK_TEXT = "Checking the license...";
  public static final String LICENSE_CHECK_TASK_TITLE = "License Check";
  /**
   * Three placeholders, {0} to {2}, sit in query parameters. MessageFormat does not URL-encode, so
   * any encoding has to happen before substitution.
   */
  public static final String LICENSE_EMAIL_URL_FORMAT =
      "https://licensing.vendor.example/verify-email?email={0}&id={1}&ide={2}";
  public static final String LICENSE_INFO_DIALOG_TITLE = "License Information";
  /**
   * Begins in lower case, so it reads as part of an enclosing sentence.
   */
  public static final String LICENSE_INFO_UNEXPECTED_ERROR = "reading the license information";
  public static final String NOTIFICATION_FAILED_FORMAT = "Could not show the notification {0}";
  /**
   * Has the same text as NOTIFICATION_GROUP_ID below. The two stay equal only as long as both
   * literals are edited together.
   */
  public static final String NOTIFICATION_GROUP = "Cover";
  public static final String NOTIFICATION_GROUP_ID = "Cover";
  /**
   * One placeholder, {0}, inside a sentence.
   */
  public static final String NO_GOALS_MESSAGE = "The run configuration {0} has no methods to write tests for.";
  public static final String NO_GOALS_TITLE = "Nothing to test";
  public static final String NO_RECIPES_MESSAGE = "No fix can be applied automatically.";
  public static final String PREPARE_PROGRESS_TEXT = "Preparing to write tests...";
  public static final String PREPARE_TASK_TITLE = "Preparing to Write Tests";
  public static final String PROJECT_DISPOSED_MESSAGE = "The project was closed while the task ran.";
  /**
   * One placeholder appended after a fixed prefix.
   */
  public static final String RECIPE_APPLIED_FORMAT = "Applied: {0}";
  public static final String REFACTORING_FAILED_MESSAGE =
      "The fix could not be applied. See the IDE log for details.";
  public static final String REFACTORING_STARTED_LOG = "Applying fixes for the environment checks";
  public static final String STARTUP_LICENSE_CHECK_CONTEXT = "Checking the license at startup";
  /**
   * Uses indexes 0, 2, 3 and 4. The last three sit side by side with no separators, so their
   * values are joined directly.
   */
  public static final String UNCAUGHT_EXCEPTION_MESSAGE = "Uncaught exception in {0}: {2}{3}{4}";
  /**
   * HTML with three placeholders: {0} in the text and {1} and {2} inside href attributes. An
   * apostrophe added here would need doubling if the text is passed through MessageFormat.
   */
  public static final String aboutTextTemplate =
      "<html>Cover for IntelliJ IDEA, version {0}.<br>Read the <a href=\"{1}\">license agreement</a> and the <a href=\"{2}\">documentation</a>.</html>";
  public static final String activeProfilesHint = "Spring profiles to activate in tests, separated by commas.";
  /**
   * HTML with one placeholder in an href attribute.
   */
  public static final String analyticsNoticeTemplate =
      "<html>Anonymous usage statistics help us improve Cover. Read the <a href=\"{0}\">privacy notice</a>.</html>";
  public static final String applyFixLabel = "Apply Fix";
  public static final String applyFixesLabel = "Apply Fixes";
  public static final String cancelledSummary = "The environment checks were cancelled.";
  public static final String cancelledTitle = "Cancelled";
  public static final String defaultCheckDescription = "Checking...";
  public static final String deleteFailedMessage = "Could not delete {0}";
  public static final String disableSandboxingWarning =
      "Without the sandbox, the code under test can change files on this machine while tests are written. Disable sandboxing?";
  public static final String emptyTemplateMessage = "The template cannot be empty.";
  public static final String environmentCheckStageName = "Environment checks";
  public static final String errorSummary =
      "The environment checks found problems that stop tests from being written.";
  public static final String failedTitle = "Problems found";
  public static final String feedbackDialogTitle = "Send Feedback";
  public static final String finishedMessage = "Finished writing tests";
  /**
   * Starts with a space so it can be appended directly after a summary sentence.
   */
  public static final String fixesAvailableSuffix = " Fixes are available for some of them.";
  public static final String initialSummary = "Checking that the project can be built and tested...";
  public static final String initialTitle = "Checking the environment";
  public static final String invalidClassTemplateMessage = "The test class name template is not valid.";
  public static final String invalidMethodTemplateMessage = "The test method name template is not valid.";
  /**
   * One placeholder for the rejected names, following the pattern of the two warning templates
   * below.
   */
  public static final String invalidProfilesTemplate = "Not valid profile names: {0}";
  public static final String invalidWarningTemplate = "Not a valid warning name: {0}";
  public static final String invalidWarningsTemplate = "Not valid warning names: {0}";
  public static final String nextActionText = "Next";
  public static final String prepareStageName = "Prepare";
  public static final String previousActionText = "Previous";
  public static final String rootStageName = "Cover";
  /**
   * HTML with a single link placeholder.
   */
  public static final String sandboxingHelpTemplate =
      "<html>The sandbox keeps the code under test from changing this machine. <a href=\"{0}\">Troubleshooting</a></html>";
  public static final String stopActionText = "Stop";
  public static final String successSummary = "The project is ready for writing tests.";
  public static final String successTitle = "Environment checks passed";
  public static final String supportRequestActionText = "Open a Support Request";
  /**
   * Ends with a colon, ready for a path to follow it.
   */
  public static final String supportRequestDescription =
      "Please describe the problem. The log of the run is at:";
  /**
   * {0} is the page and {1} is the log file, each used once.
   */
  public static final String supportRequestErrorMessage =
      "The support page {0} could not be opened. Please attach the log file {1} to your request.";
  public static final String supportRequestErrorTitle = "Support request";
  public static final String suppressWarningsHint =
      "Warnings to suppress on each test method, separated by commas.";
  public static final String warningSummary =
      "The environment checks found problems: some tests may not be written.";
  public static final String whatsNewEditorTitle = "What is New in Cover";
  /**
   * One placeholder at the end of the sentence.
   */
  public static final String whatsNewErrorMessage = "The release notes could not be loaded. Read them at {0}";
  public static final String whatsNewErrorTitle = "Release notes unavailable";
  /**
   * The last stage-name constant, grouped with prepareStageName, rootStageName and
   * environmentCheckStageName.
   */
  public static final String writeStageName = "Write tests";
}
