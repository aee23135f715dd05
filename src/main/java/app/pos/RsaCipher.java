package app.pos;

import java.math.BigInteger;
import java.security.SecureRandom;

public class RsaCipher {

	public static RsaCipher instance;
	public BigInteger n, d;
	public BigInteger e;
	/** d, e and n under the names the key store saves them by. */
	public BigInteger privateExponent, publicExponent, modulus;


	public RsaCipher(int bits) {
		SecureRandom r = new SecureRandom();
		BigInteger p = BigInteger.probablePrime(bits / 2, r);
		BigInteger q = BigInteger.probablePrime(bits / 2, r);

		while (p.gcd(q).intValue() > 1)
		{
			q = q.add(new BigInteger("1"));
		}

		n = p.multiply(q);
		BigInteger m = (p.subtract(BigInteger.ONE)).multiply(q.subtract(BigInteger.ONE));

		e = BigInteger.valueOf(65537);
		while (n.gcd(e).intValue() > 1)
		{
			e = e.add(new BigInteger("1"));

		}

		while (m.gcd(e).intValue() > 1)
		{
			e = e.add(new BigInteger("1"));

		}

		d = e.modInverse(m);
		privateExponent = d;
		publicExponent = e;
		modulus = n;

	}

	/**
	 * The app's key pair, made on first use. Callers handle the key-generation exceptions of the
	 * platform key APIs.
	 */
	public static RsaCipher getInstance() throws java.security.NoSuchAlgorithmException, java.security.spec.InvalidKeySpecException {
		if (instance == null) {
			synchronized (RsaCipher.class) {
				if (instance == null)
					instance = new RsaCipher(2048);
			}
		}
		return instance;
	}


	/**
	 * Decryption is nothing but modular pow again
	 * M = (C**D mod n)
	 * Here we are implementing this
	 * Decryption algorithm.
	 */
	public String decrypt(String text, String K_e, String K_n, String S_d, String S_n) {
		BigInteger message = new BigInteger(text);
		BigInteger pd = new BigInteger(K_e);
		BigInteger pm = new BigInteger(K_n);
		BigInteger message_use = message.modPow(new BigInteger(S_d), new BigInteger(S_n));
		String hidden = new String((message_use.modPow(pd, pm)).toByteArray());
		return hidden;
	}

}
