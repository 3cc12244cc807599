package app.network

import android.app.Activity
import app.compliance.stub.StubCompliance
import com.ixtenix.compliance.api.data.Preference
import com.ixtenix.compliance.api.data.SubjectData
import compliance.ChangeListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ComplianceLocatorTest {

    private val events = mutableListOf<String>()
    private val listener = object : ChangeListener {
        override fun onComplianceUpdated() { events += "updated" }
        override fun onPreferenceCollectionReady() { events += "ready" }
        override fun onPreferencesCollected() { events += "collected" }
        override fun onPreferencesChanged(changedPreferences: List<Preference>) { events += "changed" }
    }

    // With no implementation registered the program falls back to the stub, which refuses by its flag.
    @Test
    fun unregisteredComplianceFallsBackToTheStub() {
        val compliance = ComplianceLocator.loadCompliance(RuntimeEnvironment.getApplication())
        assertTrue(compliance is StubCompliance)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        compliance.addChangeListener(listener)
        compliance.collectPreferences(activity)
        compliance.removeChangeListener(listener)
        compliance.collectPreferences(activity)
        assertEquals(listOf("collected"), events)
        assertFalse(compliance.getComplianceChecker().isInAppPurchaseAllowed("sku").value)
        assertTrue(compliance.getComplianceChecker().isContentAllowed().value)
        assertNull(compliance.getPreferences().isAgeLimitPassed())
        assertNull(compliance.getPreferences().getSubjectData(SubjectData.Recipient.InternalRecipient))
    }
}
