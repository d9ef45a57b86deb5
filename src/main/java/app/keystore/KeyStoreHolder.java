/*
 * Persists a device's identity values and key material as X.509 certificate entries in a UBER
 * keystore file in the app's files directory, and keeps device details in private shared
 * preferences. Every read or save opens the store afresh through openKeyStore, which falls back to
 * a bundled asset until writeStore has created the file. Each save adds its entries and then
 * writes the whole store back. Readers take the subject key identifier extension from a stored
 * certificate and strip a fixed-length prefix to recover the bytes. Failures are printed and
 * turned into false or null instead of being thrown.
 */
package app.keystore;

import app.keystore.util.encoding.ByteEncoder;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.GregorianCalendar;

import org.syroto.mobile.android.m2ppay.values.DeviceData;
import org.spongycastle.asn1.x509.Extension;

public class KeyStoreHolder {
	public Context context;
	/**
	 * Used for every load and write of the file copy; the bundled asset is loaded with no
	 * password.
	 */
	public static final char[] storePassword = "KEYSTORE_PASSWORD".toCharArray();

	public KeyStoreHolder(Context context) throws Exception {
			if(context != null) {
				// Keeping the application context means the holder does not keep a shorter-lived
				// context such as an activity alive; a null context throws instead.
				this.context = context.getApplicationContext();
			} else {
				throw new Exception("Contesto non valido!");
			}

	}

	public boolean saveIdentity(String skIdentifier, String uuid) {
		// Only empty strings are rejected here; a null uuid fails inside the try at getBytes and
		// yields false.
		if ("".equals(skIdentifier) || "".equals(uuid)) return false;
		try {
			KeyStore keyStore = openKeyStore();

            // The SK identifier arrives encoded and is decoded to bytes before wrapping;
            // getSkIdentifier re-encodes the stripped bytes on the way out.
            X509Certificate skCertificate = PaymentDeviceUtils.generateCertificate(ByteEncoder.decode(skIdentifier), "skName");
            keyStore.setCertificateEntry("SK", skCertificate);

			// getBytes uses the platform default charset, which is UTF-8 on Android, matching the
			// UTF-8 decode in getUuid.
			X509Certificate uuidCertificate = PaymentDeviceUtils.generateCertificate(uuid.getBytes(), "uidName");
            keyStore.setCertificateEntry("UUID", uuidCertificate);

			// Nothing reaches the file before this call. A failed write throws, so false is
			// returned.
			writeStore(keyStore);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public final SharedPreferences getPreferences() {
		SharedPreferences preference = context.getSharedPreferences("M2PP_HOLDER", Context.MODE_PRIVATE);
		return preference;
	}

	public DeviceData loadDeviceData() {
		DeviceData deviceData = new DeviceData();
        try {
            SharedPreferences preference = getPreferences();
            // Missing keys give the defaults 0, empty strings and false, so a never-saved holder
            // still returns a filled object; null follows only an exception.
            deviceData.timestamp = preference.getLong("TSTAMP", 0);
            deviceData.imei = preference.getString("APPVERSION", "");
            deviceData.androidId = preference.getString("OSVERSION", "");
            deviceData.serialNumber = preference.getString("MODEL", "");
            deviceData.simulator = preference.getBoolean("ROOTED", false);

        } catch (Exception e) {
            e.printStackTrace();
            deviceData = null;
        }
		return deviceData;
	}

    public String getSkIdentifier() {
        String skIdentifier=null;
        try {
            KeyStore keyStore = openKeyStore();
            X509Certificate cert = (X509Certificate) keyStore.getCertificate("SK");
            if(cert != null) {
                // Encoded received SK Index, the first 2 bytes are the skIndex metadata information
                byte[] encodedSkIdentifier = cert.getExtensionValue(Extension.subjectKeyIdentifier.getId());
                // Example: a 10-byte extension value gives an 8-byte identifier. If the
                // certificate lacks the extension, getExtensionValue returns null and the
                // resulting NullPointerException is caught, so null is returned; a value shorter
                // than 2 bytes fails the same way.
                byte[] rawSkIdentifier = new byte[encodedSkIdentifier.length-2];
                for(int nx=2; nx < encodedSkIdentifier.length; nx++) {
                    rawSkIdentifier[nx-2] = encodedSkIdentifier[nx];
                }
                skIdentifier = ByteEncoder.encode(rawSkIdentifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return skIdentifier;
    }

    public byte[] getServerPublicKey() {
        byte[] serverPubkey=null;
        try {
            KeyStore keyStore = openKeyStore();
            // None of the save methods in this class writes SERVER_PUBKEY, so it is found only if
            // the loaded store already holds it.
            X509Certificate serverPubkeyCert = (X509Certificate) keyStore.getCertificate("SERVER_PUBKEY");
            if(serverPubkeyCert != null) {
                // Encoded server public key, the first 4 bytes are metadata information
                byte[] encodedServerPubkey = serverPubkeyCert.getExtensionValue(Extension.subjectKeyIdentifier.getId());
                // Same stripping with a 4-byte prefix: 36 encoded bytes give 32 key bytes.
                byte[] rawServerPubkey = new byte[encodedServerPubkey.length-4];
                for(int nx=4; nx < encodedServerPubkey.length; nx++) {
                    rawServerPubkey[nx-4] = encodedServerPubkey[nx];
                }
                serverPubkey = rawServerPubkey;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverPubkey;
    }

    /**
     * The app's private key (PKCS#8) stored by saveKeyPair, read the way getServerPublicKey reads
     * its entry; null when absent.
     */
    public byte[] getAppPrivateKey() {
        try {
            X509Certificate cert = (X509Certificate) openKeyStore().getCertificate("APP_PRIVKEY");
            if (cert != null) {
                byte[] encoded = cert.getExtensionValue(Extension.subjectKeyIdentifier.getId());
                byte[] raw = new byte[encoded.length - 4];
                // Copies everything after the 4-byte prefix, as the loop in getServerPublicKey
                // does.
                System.arraycopy(encoded, 4, raw, 0, raw.length);
                return raw;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


	public String getUuid() {
		String uuid = null;
		try {
			KeyStore keyStore = openKeyStore();
			X509Certificate cert = (X509Certificate) keyStore.getCertificate("UUID");
            if (cert != null) {
                // Encoded UUID, the first 2 bytes are metadata information
                byte[] encodedUuid = cert.getExtensionValue(Extension.subjectKeyIdentifier.getId());
                byte[] rawUuid = new byte[encodedUuid.length - 2];
                for (int nx = 2; nx < encodedUuid.length; nx++) {
                    rawUuid[nx - 2] = encodedUuid[nx];
                }
                // Decoded as UTF-8 to reverse the getBytes done in saveIdentity.
                uuid = new String(rawUuid, "UTF-8");
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uuid;
	}

	public final KeyStore openKeyStore() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
		KeyStore keyStore;

		// UBER is a password-protected format from the Bouncy Castle family of providers;
		// getInstance throws KeyStoreException if no registered provider offers it.
		keyStore = KeyStore.getInstance("UBER");
		File file =  new File(context.getFilesDir(), "M2PP_HOLDER.ubr");
		// Until writeStore first creates the file, the store is seeded from the read-only asset,
		// and after that the asset is ignored. Each call returns a fresh in-memory copy, so
		// changes persist only once written.
		if (!file.exists()) {
			InputStream is = context.getAssets().open("M2PP_HOLDER.ubr", Context.MODE_PRIVATE);
			try {
				keyStore.load(is, null);
			} finally {
				is.close();
			}
		} else {
			FileInputStream fis = new FileInputStream(file);
			try {
				keyStore.load(fis, storePassword);
			} finally {
				fis.close();
			}
		}
		return keyStore;
	}


	public boolean saveKeyPair(byte[] appPublicKey, byte[] appPrivateKey) {
		try {
            // Null keys are refused before the store is opened, so nothing is read or written.
            if(appPublicKey == null || appPrivateKey == null)
                return false;

			KeyStore keyStore = openKeyStore();

            X509Certificate appPubKeyCertificate = PaymentDeviceUtils.generateCertificate(appPublicKey, "appPubkName");
            keyStore.setCertificateEntry("APP_PUBKEY", appPubKeyCertificate);

            X509Certificate appPrivKeyCertificate = PaymentDeviceUtils.generateCertificate(appPrivateKey, "appPrivkName");
            // Stored with the same certificate wrapping as the public key and read back by
            // getAppPrivateKey.
            keyStore.setCertificateEntry("APP_PRIVKEY", appPrivKeyCertificate);

			// One write stores both new entries together with everything already loaded from the
			// file or asset.
			writeStore(keyStore);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean saveDeviceData(DeviceData deviceData) {
		try {
			SharedPreferences preference = getPreferences();
			SharedPreferences.Editor editor = preference.edit();
			// The stored timestamp is the time of saving; deviceData.timestamp is not written.
			editor.putLong("TSTAMP", GregorianCalendar.getInstance().getTimeInMillis());
			editor.putString("APPVERSION", deviceData.imei);
			editor.putString("OSVERSION", deviceData.androidId);
			editor.putString("MODEL", deviceData.serialNumber);
			editor.putBoolean("ROOTED", deviceData.simulator);
			// commit writes synchronously; a null deviceData throws earlier in the try and yields
			// false.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private void writeStore(KeyStore keyStore) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
		File file = new File(context.getFilesDir(), "M2PP_HOLDER.ubr");
		// Opening the stream truncates any existing file, and the whole store, not just new
		// entries, is written each time.
		FileOutputStream fos = new FileOutputStream(file);
		try {
			keyStore.store(fos, storePassword);
		} finally {
			fos.close();
		}
	}

	/**
	 * Unlike writeStore, failures are only printed, so callers cannot tell whether the store was
	 * saved.
	 */
	public final void saveStore(KeyStore keyStore) {
		try {
			writeStore(keyStore);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
