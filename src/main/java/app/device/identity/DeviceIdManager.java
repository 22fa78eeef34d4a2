/*
 * Produces a stable device identifier and a label recording where it came from, keeping both in
 * KvStore. getDeviceId reads the stored value and, once the ad SDK is initialized and 1500 ms have
 * passed since the first empty read, calls saveId. saveId hashes a supplied candidate into a
 * name-based UUID or falls back to resolveDeviceId. resolveDeviceId works through device
 * properties until isValidId accepts a result. getDeviceHash encodes the stored source label.
 */
package app.device.identity;

import android.os.Build;
import android.text.TextUtils;

import com.app.device.DeviceInfo;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import ads.splash.bridge.AdSdkManager;
import app.config.host.KvStore;
import app.config.host.LogUtils;
import app.config.host.ResultListener;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecryptor;

/**
 * Shared state lives in this single instance, which getInstance creates on its first call and
 * returns afterwards.
 */
public class DeviceIdManager {
    public static DeviceIdManager instance;
    public String deviceId;
    public String deviceSource;
    /**
     * Time of the first empty read in getDeviceId, or 0 before that. Nothing resets it, so every
     * later empty read past 1500 ms retries.
     */
    public long lastAttemptTime;
    /**
     * Starts at 0. Once it is positive, saveId no longer returns early on an empty candidate.
     */
    public int failureCount;

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    public void saveId(String candidateId, boolean isManual) {
        // Stops if an identifier is already stored. Only the first call with an empty candidate is
        // skipped, by bumping failureCount.
        deviceId = KvStore.getString(StringDecryptor.decrypt(new byte[]{}, 160), "");

        if (isValidId(deviceId)) {
            return;
        }

        if (failureCount <= 0 && TextUtils.isEmpty(candidateId)) {
            failureCount++;
            return;
        }

        String message = StringDecoder.decode(new byte[]{}, 182) + candidateId;
        LogUtils.info(StringDecoder.decode(new byte[]{}, 34), message);

        if (isValidId(candidateId)) {
            deviceSource = StringDecoder.decode(new byte[]{}, 105);
            // nameUUIDFromBytes returns an MD5-based UUID, so the same candidate bytes always give
            // the same identifier. getBytes uses the platform default charset.
            deviceId = UUID.nameUUIDFromBytes(candidateId.getBytes()).toString();

            KvStore.getMMKV().putString(StringDecryptor.decrypt(new byte[]{}, 179), deviceId);
            KvStore.getMMKV().putString(StringDecryptor.decrypt(new byte[]{}, 66), deviceSource);
        } else if (AdSdkManager.obtainInstance().getLastActivity() != null || isManual) {
            resolveDeviceId();
        }
    }

    /**
     * Accepts any non-empty string that does not match the whole decoded pattern as a full match.
     */
    public boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        } else {
            return !Pattern.compile(StringDecoder.decode(new byte[]{}, 254)).matcher(id).matches();
        }
    }

    public void updateId(String androidId) {
        saveId(androidId, false);
    }

    // 依次尝试各个来源，直到得到有效的ID
    public final void resolveDeviceId() {
        int sdkInt = Build.VERSION.SDK_INT;

        // Each block below runs only while isValidId still rejects deviceId, so the first accepted
        // source wins. This one is tried only below API 26.
        if (sdkInt < 26) {
            // Concatenation turns null parts into "null", so the emptiness check fails only when
            // both parts are empty.
            String hash1 = DeviceInfo.getCachedDeviceId() +
                    DeviceInfo.getHardwareName();
            if (!TextUtils.isEmpty(hash1)) {
                deviceSource = DeviceInfo.getHardwareName() + StringDecryptor.decrypt(new byte[]{}, 60);
                deviceId = UUID.nameUUIDFromBytes(hash1.getBytes()).toString();
            }

            String hash1_message = StringDecoder.decode(new byte[]{}, 122) + hash1;
            LogUtils.info(StringDecoder.decode(new byte[]{}, 200), hash1_message);
        }

        if (!isValidId(deviceId)) {
            String hash2 = DeviceInfo.getCachedInstallId();
            if (!TextUtils.isEmpty(hash2)) {
                deviceSource = hash2 + StringDecoder.decode(new byte[]{}, 122);
                deviceId = UUID.nameUUIDFromBytes(hash2.getBytes()).toString();
            }

            String hash2_message = StringDecoder.decode(new byte[]{}, 177) + hash2;
            LogUtils.info(StringDecoder.decode(new byte[]{}, 95), hash2_message);
        }

        if (!isValidId(deviceId)) {
            String hash3 = DeviceInfo.getStoredIdWithInit();
            if (!TextUtils.isEmpty(hash3)) {
                deviceSource = hash3 + StringDecoder.decode(new byte[]{}, 169);
                deviceId = UUID.nameUUIDFromBytes(hash3.getBytes()).toString();
            }

            String hash3_message = StringDecryptor.decrypt(new byte[]{}, 210) + hash3;
            LogUtils.info(StringDecoder.decode(new byte[]{}, 155), hash3_message);
        }

        if (!isValidId(deviceId)) {
            String brand = DeviceInfo.getBrand();
            // Only brands that match one of the two decoded names, compared in lower case, use the
            // system property source.
            if (!TextUtils.isEmpty(brand) &&
                    (brand.toLowerCase(Locale.ROOT).equals(StringDecoder.decode(new byte[]{}, 241)) ||
                            brand.toLowerCase(Locale.ROOT).equals(StringDecryptor.decrypt(new byte[]{}, 40)))) {
                String hash4 = DeviceInfo.getSystemProperty("") +
                        DeviceInfo.getHardwareName();
                if (!TextUtils.isEmpty(hash4)) {
                    deviceSource = DeviceInfo.getHardwareName() + StringDecoder.decode(new byte[]{}, 241);
                    deviceId = UUID.nameUUIDFromBytes(hash4.getBytes()).toString();
                }

                String hash4_message = StringDecoder.decode(new byte[]{}, 251) + hash4;
                LogUtils.info(StringDecoder.decode(new byte[]{}, 252), hash4_message);
            }
        }

        if (!isValidId(deviceId) && sdkInt >= 26) {
            String s = DeviceInfo.getSerialNumber();
            // The serial source is tried only from API 26, and only when the serial is non-empty
            // and differs from a decoded value.
            if (!TextUtils.isEmpty(s) && !s.equals(StringDecoder.decode(new byte[]{}, 29))) {
                String hash5 = DeviceInfo.getSerialNumber() +
                        DeviceInfo.getBuildId();
                if (!TextUtils.isEmpty(hash5)) {
                    deviceSource = DeviceInfo.getBuildId() + StringDecoder.decode(new byte[]{}, 223);
                    deviceId = UUID.nameUUIDFromBytes(hash5.getBytes()).toString();
                }

                String hash5_message = StringDecryptor.decrypt(new byte[]{}, 76) + hash5;
                LogUtils.info(StringDecryptor.decrypt(new byte[]{}, 159), hash5_message);
            }
        }

        if (!isValidId(deviceId)) {
            // Combines boot time with the hardware name, which is the last device-derived source.
            String hash6 = DeviceInfo.getBootTimeMillis() +
                    DeviceInfo.getHardwareName();
            if (!TextUtils.isEmpty(hash6)) {
                deviceSource = DeviceInfo.getHardwareName() + StringDecryptor.decrypt(new byte[]{}, 207);
                deviceId = UUID.nameUUIDFromBytes(hash6.getBytes()).toString();
            }

            String hash6_message = StringDecryptor.decrypt(new byte[]{}, 165) + hash6;
            LogUtils.info(StringDecryptor.decrypt(new byte[]{}, 19), hash6_message);
        }

        // If no source is accepted, a decoded constant is stored in deviceId and deviceSource
        // keeps its earlier value.
        if (!isValidId(deviceId)) {
            LogUtils.info(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 217));
            deviceId = StringDecryptor.decrypt(new byte[]{}, 79);
        }

        // Nothing is persisted when deviceId equals this decoded value.
        if (!deviceId.equals(StringDecryptor.decrypt(new byte[]{}, 112))) {
            KvStore.getMMKV().putString(StringDecryptor.decrypt(new byte[]{}, 34), deviceId);

            KvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 47), deviceSource);
        }
    }

    public String getDeviceId() {
        deviceId = KvStore.getString(StringDecryptor.decrypt(new byte[]{}, 64), "");

        // Example: an empty read at t=10000 records the time and returns empty. At 11000 the gap
        // is only 1000. At 11600 the gap of 1600 exceeds 1500, so failureCount rises and saveId
        // runs.
        if (TextUtils.isEmpty(deviceId) && AdSdkManager.obtainInstance().isInitialized()) {

            long lastAttemptTime = this.lastAttemptTime;

            long currentTime = System.currentTimeMillis();
            if (lastAttemptTime == 0) {
                this.lastAttemptTime = currentTime;
            } else {
                if (currentTime - lastAttemptTime > 1500) {
                    failureCount++;
                    // Because failureCount is already positive, saveId skips its early return even
                    // for an empty identifier and goes on to resolve.
                    saveId(DeviceInfo.loadStoredIdentifier(), true);
                }
            }
        }

        // Returns the field, which saveId may have just replaced.
        return deviceId;
    }

    public String getDeviceHash() {
        // Uses the field, then the stored value, then a decoded default. The bytes encoded come
        // from this source label, not from deviceId.
        if (TextUtils.isEmpty(deviceSource)) {
            deviceSource = KvStore.getMMKV().getString(StringDecryptor.decrypt(new byte[]{}, 206), "");
            if (TextUtils.isEmpty(deviceSource)) {
                deviceSource = StringDecryptor.decrypt(new byte[]{}, 36);
            }
        }

        String encodeHex = ResultListener.encodeHex(deviceSource.getBytes());
        String encodeHex_message = StringDecryptor.decrypt(new byte[]{}, 112) + encodeHex;
        LogUtils.info(StringDecoder.decode(new byte[]{}, 123), encodeHex_message);

        return encodeHex;
    }
}
