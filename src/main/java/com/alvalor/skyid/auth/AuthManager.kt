/*
 * Keeps track of the signed-in user: it stores the profile and progress counters in a private
 * preferences file, caches them in memory, and can match them with a remote user record. Sign-in
 * comes in three kinds: anonymous (by device ID), email, or wallet address. The email sign-in and
 * the callback wallet sign-in run on an IO coroutine: they look the user up remotely, create the
 * user if not found, and fall back to a local-only profile if that fails. Every sign-in and stats
 * change goes through saveUser and then sets currentUser, so the preferences file and the cache
 * stay in step.
 */
package com.alvalor.skyid.auth

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import android.util.Log
import com.alvalor.skyid.database.DatabaseService
import com.alvalor.skyid.database.MobileUser
import com.alvalor.skyid.models.User
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AuthManager(private val context: Context) {
    
    /**
     * Every key lives in this one file, so signOut can wipe the whole file to forget the user.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("sky_id_auth", Context.MODE_PRIVATE)
    private val databaseService = DatabaseService()
    /**
     * Scope for the async sign-ins; nothing cancels it, so a launched sign-in finishes even after
     * the caller is gone.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    
    companion object {
        private const val TAG = "AuthManager"
        // Keys for the seven User fields; saveUser writes them and loadUserFromPrefs reads them
        // back, so the two must use the same names.
        private const val KEY_USER_ID = "user_id"
        private const val KEY_USER_TYPE = "user_type"
        private const val KEY_USER_IDENTIFIER = "user_identifier"
        private const val KEY_USER_DISPLAY_NAME = "user_display_name"
        private const val KEY_TOTAL_POINTS = "total_points"
        private const val KEY_SUBMISSIONS_COUNT = "submissions_count"
        private const val KEY_ANOMALIES_FOUND = "anomalies_found"
    }
    
    /**
     * The names are stored as strings in preferences and are also passed as the remote userType,
     * so a renamed constant no longer matches values already stored.
     */
    enum class UserType {
        ANONYMOUS, EMAIL, WALLET
    }
    
    /**
     * In-memory copy of the signed-in user; null means either signed out or not yet loaded from
     * preferences.
     */
    private var currentUser: User? = null
    
    /**
     * Goes through getCurrentUser, so a user saved in an earlier session counts as signed in.
     */
    fun isSignedIn(): Boolean = getCurrentUser() != null
    
    // Lazily restores the persisted user on first access
    fun getCurrentUser(): User? {
        // When nothing is stored, the cache stays null and preferences are read again on each
        // call.
        if (currentUser == null) {
            loadUserFromPrefs()
        }
        return currentUser
    }
    
    fun signInAnonymously(): User {
        // A fresh random id is made on every call, so signing in anonymously twice on one device
        // gives two different user ids with the same identifier.
        val deviceId = getDeviceId()
        val user = User(
            id = UUID.randomUUID().toString(),
            type = UserType.ANONYMOUS,
            identifier = deviceId,
            displayName = "Anonymous User",
            totalPoints = 0,
            submissionsCount = 0,
            anomaliesFound = 0
        )
        
        saveUser(user)
        currentUser = user
        Log.d(TAG, "Signed in anonymously with device ID: $deviceId")
        return user
    }
    
    /**
     * Both callbacks run on the main thread. onSuccess is called on both the remote path and the
     * local fallback, so getting a user back does not mean it exists remotely.
     */
    fun signInWithEmail(email: String, displayName: String? = null, onSuccess: (User) -> Unit, onError: (String) -> Unit) {
        coroutineScope.launch {
            try {
                // Try to find existing user by email
                val existingUserResult = databaseService.getUserByIdentifier("EMAIL", email)
                // getOrNull gives null both when the user isn't found and when the lookup itself
                // failed; both cases go on to create a new user.
                val existingUser = existingUserResult.getOrNull()
                
                val user = if (existingUser != null) {
                    // Convert existing database user to App user
                    convertDatabaseUserToUser(existingUser)
                } else {
                    // Create new user in database
                    val createResult = databaseService.createUser(
                        userType = "EMAIL",
                        identifier = email,
                        displayName = displayName ?: email.substringBefore("@")
                    )
                    
                    if (createResult.isSuccess) {
                        val dbUser = createResult.getOrNull()!!
                        convertDatabaseUserToUser(dbUser)
                    } else {
                        // Thrown so the catch below builds the local-only account.
                        throw Exception("Failed to create user: ${createResult.exceptionOrNull()?.message}")
                    }
                }
                
                saveUser(user)
                currentUser = user
                withContext(Dispatchers.Main) {
                    Log.d(TAG, "Signed in with email: $email")
                    onSuccess(user)
                }
            } catch (e: Exception) {
                // Fallback: create local-only user
                val user = User(
                    id = UUID.randomUUID().toString(),
                    type = UserType.EMAIL,
                    identifier = email,
                    displayName = displayName ?: email.substringBefore("@"),
                    totalPoints = 0,
                    submissionsCount = 0,
                    anomaliesFound = 0
                )
                
                saveUser(user)
                currentUser = user
                withContext(Dispatchers.Main) {
                    Log.w(TAG, "Cloud sync failed, using local-only account", e)
                    onSuccess(user)
                }
            }
        }
    }
    
    /**
     * The address must be at least 6 characters long, or substring throws. For example,
     * "0xAbC123456789dEf0" is shown as "0xAbC1...dEf0". This version is synchronous and
     * local-only, and it never contacts the database.
     */
    fun signInWithWallet(walletAddress: String): User {
        val user = User(
            id = UUID.randomUUID().toString(),
            type = UserType.WALLET,
            identifier = walletAddress,
            displayName = "${walletAddress.substring(0, 6)}...${walletAddress.substring(walletAddress.length - 4)}",
            totalPoints = 0,
            submissionsCount = 0,
            anomaliesFound = 0
        )
        
        saveUser(user)
        currentUser = user
        Log.d(TAG, "Signed in with wallet: $walletAddress")
        return user
    }
    
    fun signInWithWallet(walletAddress: String, onSuccess: (User) -> Unit, onError: (String) -> Unit) {
        coroutineScope.launch {
            try {
                // Built inside the try, so an address that is too short also ends up in the catch
                // block, which builds the same name again.
                val displayName = "${walletAddress.substring(0, 6)}...${walletAddress.substring(walletAddress.length - 4)}"
                
                // Try to find existing user by wallet address
                val existingUserResult = databaseService.getUserByIdentifier("WALLET", walletAddress)
                val existingUser = existingUserResult.getOrNull()
                
                val user = if (existingUser != null) {
                    // Convert existing database user to App user
                    convertDatabaseUserToUser(existingUser)
                } else {
                    // Create new user in database
                    val createResult = databaseService.createUser(
                        userType = "WALLET",
                        identifier = walletAddress,
                        displayName = displayName
                    )
                    
                    if (createResult.isSuccess) {
                        val dbUser = createResult.getOrNull()!!
                        convertDatabaseUserToUser(dbUser)
                    } else {
                        throw Exception("Failed to create user: ${createResult.exceptionOrNull()?.message}")
                    }
                }
                
                saveUser(user)
                currentUser = user
                withContext(Dispatchers.Main) {
                    Log.d(TAG, "Signed in with wallet: $walletAddress")
                    onSuccess(user)
                }
            } catch (e: Exception) {
                // Fallback: create local-only user
                val user = User(
                    id = UUID.randomUUID().toString(),
                    type = UserType.WALLET,
                    identifier = walletAddress,
                    displayName = "${walletAddress.substring(0, 6)}...${walletAddress.substring(walletAddress.length - 4)}",
                    totalPoints = 0,
                    submissionsCount = 0,
                    anomaliesFound = 0
                )
                
                saveUser(user)
                currentUser = user
                withContext(Dispatchers.Main) {
                    Log.w(TAG, "Cloud sync failed, using local-only account", e)
                    onSuccess(user)
                }
            }
        }
    }
    
    /**
     * Changes only the local profile: each call counts one submission and adds pointsEarned. For
     * example, 100 points with +25 and isAnomaly true gives 125 points and one more submission and
     * one more anomaly. It reads the field rather than getCurrentUser, so it does nothing until a
     * user has been loaded or signed in on this instance.
     */
    fun updateUserStats(pointsEarned: Int, isAnomaly: Boolean = false) {
        currentUser?.let { user ->
            val updatedUser = user.copy(
                totalPoints = user.totalPoints + pointsEarned,
                submissionsCount = user.submissionsCount + 1,
                anomaliesFound = if (isAnomaly) user.anomaliesFound + 1 else user.anomaliesFound
            )
            saveUser(updatedUser)
            currentUser = updatedUser
            Log.d(TAG, "Updated user stats: +${pointsEarned} points, anomaly: $isAnomaly")
        }
    }
    
    fun signOut() {
        currentUser = null
        // clear removes every key in the file; apply updates the in-memory preferences at once, so
        // a later getCurrentUser finds nothing to restore.
        prefs.edit().clear().apply()
        Log.d(TAG, "User signed out")
    }
    
    private fun loadUserFromPrefs() {
        // Any missing string key, or an unknown type name, returns early and leaves currentUser
        // null, which counts as signed out.
        val userId = prefs.getString(KEY_USER_ID, null) ?: return
        val userTypeString = prefs.getString(KEY_USER_TYPE, null) ?: return
        
        val userType = try {
            UserType.valueOf(userTypeString)
        } catch (e: IllegalArgumentException) {
            return
        }
        
        val identifier = prefs.getString(KEY_USER_IDENTIFIER, null) ?: return
        val displayName = prefs.getString(KEY_USER_DISPLAY_NAME, null) ?: return
        
        currentUser = User(
            id = userId,
            type = userType,
            identifier = identifier,
            displayName = displayName,
            totalPoints = prefs.getInt(KEY_TOTAL_POINTS, 0),
            submissionsCount = prefs.getInt(KEY_SUBMISSIONS_COUNT, 0),
            anomaliesFound = prefs.getInt(KEY_ANOMALIES_FOUND, 0)
        )
        Log.d(TAG, "Loaded user from prefs: ${currentUser?.displayName}")
    }
    
    private fun saveUser(user: User) {
        prefs.edit().apply {
            putString(KEY_USER_ID, user.id)
            putString(KEY_USER_TYPE, user.type.name)
            putString(KEY_USER_IDENTIFIER, user.identifier)
            putString(KEY_USER_DISPLAY_NAME, user.displayName)
            putInt(KEY_TOTAL_POINTS, user.totalPoints)
            putInt(KEY_SUBMISSIONS_COUNT, user.submissionsCount)
            putInt(KEY_ANOMALIES_FOUND, user.anomaliesFound)
            // apply commits to memory at once and writes to disk in the background.
            apply()
        }
    }
    
    private fun getDeviceId(): String {
        // Falls back to a random UUID when ANDROID_ID is null, in which case each call gives a
        // different identifier.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?: UUID.randomUUID().toString()
    }
    
    private fun convertDatabaseUserToUser(dbUser: MobileUser): User {
        // valueOf matches exact, case-sensitive names, so any other remote value such as "email"
        // becomes ANONYMOUS.
        val userType = try {
            UserType.valueOf(dbUser.userType)
        } catch (e: IllegalArgumentException) {
            UserType.ANONYMOUS
        }
        
        return User(
            id = dbUser.id,
            type = userType,
            identifier = dbUser.identifier,
            displayName = dbUser.displayName,
            totalPoints = dbUser.totalPoints,
            submissionsCount = dbUser.submissionsCount,
            anomaliesFound = dbUser.anomaliesFound
        )
    }
    
    /**
     * Returns true at once for anonymous users without any network call, and false when no user is
     * cached. Otherwise the result is whether the remote update or create call reported success.
     */
    suspend fun syncUserToCloud(): Boolean {
        val user = currentUser ?: return false
        
        return try {
            if (user.type == UserType.ANONYMOUS) {
                // Skip cloud sync for anonymous users
                return true
            }
            
            val existingUserResult = databaseService.getUserByIdentifier(user.type.name, user.identifier)
            val existingUser = existingUserResult.getOrNull()
            
            if (existingUser != null) {
                // Update existing user stats
                val updateResult = databaseService.updateUserStats(
                    userId = existingUser.id,
                    pointsEarned = 0,
                    isAnomaly = false
                )
                updateResult.isSuccess
            } else {
                // Create new user in cloud  
                val createResult = databaseService.createUser(
                    userType = user.type.name,
                    identifier = user.identifier,
                    displayName = user.displayName
                )
                createResult.isSuccess
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to sync user to cloud", e)
            false
        }
    }
    
    /**
     * Replaces the local profile, counters included, with the remote one, so any local progress
     * not yet on the server is overwritten. It returns false when no remote record matches the
     * type and identifier.
     */
    suspend fun syncUserFromCloud(): Boolean {
        val user = currentUser ?: return false
        
        return try {
            if (user.type == UserType.ANONYMOUS) {
                // Skip cloud sync for anonymous users
                return true
            }
            
            val cloudUserResult = databaseService.getUserByIdentifier(user.type.name, user.identifier)
            val cloudUser = cloudUserResult.getOrNull()
            
            if (cloudUser != null) {
                val updatedUser = convertDatabaseUserToUser(cloudUser)
                saveUser(updatedUser)
                currentUser = updatedUser
                Log.d(TAG, "Synced user from cloud: ${updatedUser.displayName}")
                true
            } else {
                false
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to sync user from cloud", e)
            false
        }
    }
}
