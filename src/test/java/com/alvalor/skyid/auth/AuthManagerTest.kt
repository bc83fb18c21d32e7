/*
 * Checks that AuthManager signs users in anonymously, by email or by wallet, persists them across
 * instances, updates their stats and syncs them. Email and wallet sign-in report back through
 * callbacks, which must arrive on the main looper. Each new AuthManager built from the same
 * context reads back the stored user.
 */
package com.alvalor.skyid.auth

import android.os.Looper
import com.alvalor.skyid.idleUntil
import com.alvalor.skyid.models.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthManagerTest {

    private val context get() = RuntimeEnvironment.getApplication()
    private val wallet = "0x52908400098527886E0F7030069857D2E4169EE7"

    /**
     * Runs an asynchronous sign-in on a fresh AuthManager. The caller chooses signInWithEmail or
     * signInWithWallet inside an extension lambda and passes on the success callback. idleUntil
     * pumps until that callback has fired, and the callback must have run on the main looper.
     */
    private fun signInAsync(start: AuthManager.((User) -> Unit) -> Unit): User {
        var signedIn: User? = null
        var onMain = false
        AuthManager(context).start { onMain = Looper.myLooper() == Looper.getMainLooper(); signedIn = it }
        idleUntil("the sign-in callback") { signedIn != null }
        assertTrue(onMain)
        return signedIn!!
    }

    @Test
    fun anonymousUserIsSavedUpdatedRestoredAndSignedOut() {
        val auth = AuthManager(context)
        assertFalse(auth.isSignedIn())
        val user = auth.signInAnonymously()
        assertEquals(AuthManager.UserType.ANONYMOUS, user.type)
        assertEquals("Anonymous User", user.displayName)

        // Worked numbers: 40 + 25 = 65 points over two submissions, and only the first is flagged
        // as an anomaly.
        auth.updateUserStats(40, isAnomaly = true)
        auth.updateUserStats(25)
        // A new AuthManager instance sees the same totals, which shows the stats are persisted and
        // not only kept in memory.
        val restored = AuthManager(context).getCurrentUser()!!
        assertEquals(user.id, restored.id)
        assertEquals(65, restored.totalPoints)
        assertEquals(2, restored.submissionsCount)
        assertEquals(1, restored.anomaliesFound)
        // With a user signed in, syncing in both directions reports true for this anonymous user.
        assertTrue(runBlocking { auth.syncUserToCloud() })
        assertTrue(runBlocking { auth.syncUserFromCloud() })

        auth.signOut()
        assertNull(auth.getCurrentUser())
        // Signing out clears the stored user too, so a new instance finds no one, and pushing to
        // the cloud then reports false.
        assertNull(AuthManager(context).getCurrentUser())
        assertFalse(runBlocking { auth.syncUserToCloud() })
    }

    @Test
    fun emailAndWalletSignInGoThroughTheDatabaseService() {
        // The display name is the part of the email before @, and the id is the one the database
        // service's stub returns.
        val email = signInAsync { done -> signInWithEmail("ada@example.com", null, done, {}) }
        assertEquals(AuthManager.UserType.EMAIL, email.type)
        assertEquals("ada", email.displayName)
        assertEquals("stub-id", email.id)
        val auth = AuthManager(context)
        assertEquals(email, auth.getCurrentUser())
        assertTrue(runBlocking { auth.syncUserToCloud() })
        // Unlike the anonymous case, pulling from the cloud reports false for this email user.
        assertFalse(runBlocking { auth.syncUserFromCloud() })

        val viaCallback = signInAsync { done -> signInWithWallet(wallet, done, {}) }
        assertEquals(AuthManager.UserType.WALLET, viaCallback.type)
        // Wallet display names keep the first six and the last four characters, with an ellipsis
        // between them.
        assertEquals("0x5290...9EE7", viaCallback.displayName)

        // The synchronous overload returns the user directly and also stores it, as the lookup on
        // a fresh instance below shows.
        val direct = AuthManager(context).signInWithWallet(wallet)
        assertEquals(wallet, direct.identifier)
        assertEquals("0x5290...9EE7", direct.displayName)
        assertSame(AuthManager.UserType.WALLET, AuthManager(context).getCurrentUser()!!.type)
    }
}
