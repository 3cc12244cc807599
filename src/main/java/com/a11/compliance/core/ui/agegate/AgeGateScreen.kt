/*
 * Renders a Compose age gate where the user picks an age on a slider and confirms with an OK
 * button, then passes the result to a view model. AgeGate holds all saveable state: the selected
 * index, counters for slider usages, slider taps and button taps, the last control used, and a
 * loading flag. It passes plain lambdas down through AgeGateScreen to a header (title), a body
 * (age label and AgeGateSlider) and a footer (OK button and privacy policy link). Confirming
 * builds an AgeGateResult from those counters, sets the loading flag, which removes the screen,
 * and launches dismissAgeGate. Each control is drawn according to appearance.controlStyle: Flat
 * gets a coloured rounded shape with a shadow, and AssetBacked gets drawable images.
 */
package com.a11.compliance.core.ui.agegate

import android.app.Activity
import android.content.res.Configuration
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.lifecycle.viewmodel.compose.viewModel
import com.a11.compliance.core.R
import com.a11.compliance.core.ui.agegate.viewmodel.AgeGateViewModel
import com.app.compliance.core.util.ComplianceLogger
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.R as FelisR
import com.ixtenix.felis.ui.dialog.NoInternetDialog
import com.ixtenix.felis.ui.util.compose.extensions.animatedClickOnRelease
import app.compliance.inject.ComplianceComponent
import lanvitec.install.ViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import typography.AgeGateTypography

/**
 * Stores the index reported by the slider. AgeGateScreen receives this saved value as selectedAge,
 * which drives the age label and whether the OK button is enabled.
 */
private fun onIndexChanged(slideIndex: MutableState<Int?>, index: Int) {
    slideIndex.value = index
}

/**
 * Counts slider usages and logs the running total. The counter is saveable, so a rotation does not
 * reset it before it is copied into AgeGateResult.
 */
private fun onSliderUsed(sliderUsages: MutableIntState) {
    sliderUsages.intValue++
    ComplianceLogger.info("AgeGateSlider sliderUsages=${sliderUsages.intValue}")
}

/**
 * Only records the slider as the last control used. Unlike the tap handlers, it increments no
 * counter.
 */
private fun onSliderSelected(control: MutableState<AgeGateControl?>) {
    control.value = AgeGateControl.Slider
}

/**
 * Counts a tap on the slider and makes SliderTap the method that submitAgeGate will report if
 * nothing else happens first.
 */
private fun onSliderTap(sliderTaps: MutableIntState, control: MutableState<AgeGateControl?>) {
    sliderTaps.intValue++
    control.value = AgeGateControl.SliderTap
    ComplianceLogger.info("AgeGateSlider sliderTaps=${sliderTaps.intValue}")
}

/**
 * Counts a slider button tap and makes ButtonTap the reported method. Whichever of the three
 * control handlers ran last wins.
 */
private fun onButtonTap(buttonTaps: MutableIntState, control: MutableState<AgeGateControl?>) {
    buttonTaps.intValue++
    control.value = AgeGateControl.ButtonTap
    ComplianceLogger.info("AgeGateSlider buttonTaps=${buttonTaps.intValue}")
}

/**
 * Snapshots the interaction counters into an AgeGateResult and starts dismissal, at most once
 * while isLoading stays true.
 */
private fun submitAgeGate(
    coroutineScope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    sliderUsages: MutableIntState,
    sliderTaps: MutableIntState,
    buttonTaps: MutableIntState,
    control: MutableState<AgeGateControl?>,
    viewModel: AgeGateViewModel,
    onGate: (Int) -> Unit,
    index: Int,
) {
    // Guards against a second confirm landing before recomposition has removed the screen, which
    // would launch dismissAgeGate twice.
    if (isLoading.value) return

    // checkNotNull throws IllegalStateException if none of onSliderSelected, onSliderTap or
    // onButtonTap has run before confirm. An index alone is not enough to submit.
    val ageGateResult = AgeGateResult(
        age = index,
        sliderUsages = sliderUsages.intValue,
        sliderTaps = sliderTaps.intValue,
        buttonTaps = buttonTaps.intValue,
        finalMethod = checkNotNull(control.value),
    )

    // The flag is set before launching, so both this guard and the isLoading check in AgeGate see
    // it right away. On the next frame AgeGate draws only its background.
    isLoading.value = true
    // Runs in the scope remembered by AgeGate, so the job is cancelled if AgeGate leaves
    // composition. The index goes into the result and is also passed on separately.
    coroutineScope.launch { dismissAgeGate(viewModel, ageGateResult, onGate, index) }
}

/**
 * A null index means no age was chosen, so the click does nothing. This backs up the disabled
 * state of the OK button.
 */
private fun notifySelectedIndex(slideIndex: Int?, onSelectedSliderIndexChanged: (Int) -> Unit) {
    slideIndex?.let(onSelectedSliderIndexChanged)
}

/**
 * Builds the default view model through ViewModelFactory with the compliance component. onGate
 * defaults to a no-op and is handed on to dismissAgeGate.
 */
@Composable
fun AgeGate(
    viewModel: AgeGateViewModel = viewModel(
        factory = ViewModelFactory(
            { ComplianceComponent.getInstance() },
            ageGateViewModelGetter,
        )
    ),
    ageGateAppearance: AgeGateAppearance,
    onGate: (Int) -> Unit = {},
) {
    val coroutineScope = rememberCoroutineScope()
    // The collected state value is passed on as the privacy policy URL, so the link always opens
    // the latest emitted value.
    val ageGateState = viewModel.state.collectAsState()
    // Every value below uses rememberSaveable, so the selection, counters, last control and
    // loading flag survive configuration changes and saved-state restoration.
    val slideIndex = rememberSaveable { mutableStateOf<Int?>(null) }
    val sliderUsages = rememberSaveable { mutableIntStateOf(0) }
    val sliderTaps = rememberSaveable { mutableIntStateOf(0) }
    val buttonTaps = rememberSaveable { mutableIntStateOf(0) }
    val control = rememberSaveable { mutableStateOf<AgeGateControl?>(null) }
    val isLoading = rememberSaveable { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .background(color = colorResource(id = R.color.fls_compliance_age_gate_screen_background_color))
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.displayCutout),
        contentAlignment = Alignment.Center,
    ) {
        // While a submission is in flight, the whole screen is removed and only the background and
        // cutout padding stay visible.
        if (!isLoading.value) {
            AgeGateScreen(
                ageLimit = viewModel.ageLimit,
                selectedAge = slideIndex.value,
                appearance = ageGateAppearance,
                privacyPolicyUrl = ageGateState.value,
                onIndexChanged = { onIndexChanged(slideIndex, it) },
                onSliderUsed = { onSliderUsed(sliderUsages) },
                onSliderSelected = { onSliderSelected(control) },
                onSliderTap = { onSliderTap(sliderTaps, control) },
                onButtonTap = { onButtonTap(buttonTaps, control) },
                onConfirm = {
                    submitAgeGate(
                        coroutineScope = coroutineScope,
                        isLoading = isLoading,
                        sliderUsages = sliderUsages,
                        sliderTaps = sliderTaps,
                        buttonTaps = buttonTaps,
                        control = control,
                        viewModel = viewModel,
                        onGate = onGate,
                        index = it,
                    )
                },
            )
        }
    }
}

/**
 * OK button whose background comes either from a flat coloured shape (buttonStyle) or a drawable
 * (AssetButtonBackground), depending on controlStyle.
 */
@Composable
private fun OkButton(
    modifier: Modifier = Modifier,
    appearance: AgeGateAppearance = AgeGateAppearance.NativeFlatBlueWithCircleArrows,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // Compares colour resource ids, not colour values, so only an appearance whose accent is
    // exactly the green resource gets the green-button text colour.
    val textColor =
        colorResource(
            if (appearance.accentColorRes == R.color.fls_compliance_age_gate_green) {
                R.color.fls_compliance_age_gate_green_button_text
            } else {
                R.color.fls_compliance_age_gate_default_button_text
            },
        )

    // The click handler is applied before the style, and the style adds no size. The asset image
    // sets the height when it is present; otherwise the text padding does.
    Box(
        modifier = modifier
            .animatedClickOnRelease(enabled = enabled, onClick = onClick)
            .buttonStyle(appearance, enabled),
        contentAlignment = Alignment.Center,
    ) {
        // Draws nothing for Flat, so this only adds the image layer for AssetBacked.
        AssetButtonBackground(
            controlStyle = appearance.controlStyle,
            enabled = enabled,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(ratio = 2.3454545f),
        )

        // Step-based auto sizing shrinks the label from the button size toward the minimum until
        // it fits within the resource max line count.
        BasicText(
            text = stringResource(id = FelisR.string.fls_common_ok),
            modifier = Modifier.padding(
                vertical = dimensionResource(
                    id = R.dimen.fls_compliance_age_gate_button_vertical_padding,
                ),
            ),
            style = TextStyle(
                color = textColor,
                fontSize = AgeGateTypography.buttonFontSize,
                fontWeight = FontWeight.Normal,
            ),
            autoSize = TextAutoSize.StepBased(
                minFontSize = AgeGateTypography.minFontSize,
                maxFontSize = AgeGateTypography.buttonFontSize,
            ),
            maxLines = integerResource(id = R.integer.fls_compliance_age_gate_text_max_lines),
        )
    }
}

/**
 * Gives Flat controls a shadowed, clipped, rounded background. AssetBacked gets no extra styling
 * because its image provides the look.
 */
@Composable
private fun Modifier.buttonStyle(appearance: AgeGateAppearance, enabled: Boolean): Modifier {
    val shape = RoundedCornerShape(
        percent = integerResource(
            id = R.integer.fls_compliance_age_gate_button_corner_shape_percent,
        ),
    )

    return when (appearance.controlStyle) {
        // The shadow is applied before clip and with clip = false, so it is drawn outside the
        // rounded clip instead of being cut off by it.
        AgeGateControlStyle.Flat ->
            shadow(
                elevation = dimensionResource(
                    id = R.dimen.fls_compliance_age_gate_button_flat_shadow_elevation,
                ),
                shape = shape,
                clip = false,
            )
                .clip(shape = shape)
                .background(
                    color = colorResource(
                        id = if (enabled) {
                            // An enabled button uses the appearance accent colour. A disabled one
                            // always uses the shared disabled colour, whatever the accent is.
                            appearance.accentColorRes
                        } else {
                            R.color.fls_compliance_age_gate_disabled_button
                        },
                    ),
                )

        AgeGateControlStyle.AssetBacked -> this
    }
}

/**
 * Chooses the enabled or disabled drawable so the asset button shows its state. contentDescription
 * is null because the OK text is drawn on top.
 */
@Composable
private fun AssetButtonBackground(
    controlStyle: AgeGateControlStyle,
    enabled: Boolean,
    modifier: Modifier,
) {
    if (controlStyle != AgeGateControlStyle.AssetBacked) return

    Image(
        painter = painterResource(
            id = if (enabled) {
                R.drawable.fls_compliance_age_gate_confirm_button_enabled
            } else {
                R.drawable.fls_compliance_age_gate_confirm_button_disabled
            },
        ),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Fit,
    )
}

/**
 * Underlined, upper-cased, auto-sized privacy policy label. text is the URL to open, not the label
 * shown.
 */
@Composable
private fun PrivacyPolicy(
    modifier: Modifier = Modifier,
    text: String? = null,
    color: Color = colorResource(
        id = R.color.fls_compliance_age_gate_flat_privacy_policy_text,
    ),
) {
    // The activity can be null and is passed as-is to NoInternetDialog.
    val activity = LocalActivity.current
    val urlHandler = LocalUriHandler.current
    val coroutineScope = rememberCoroutineScope()

    Box(
        modifier = modifier.animatedClickOnRelease(
            onClick = {
                openPrivacyPolicy(
                    activity = activity,
                    coroutineScope = coroutineScope,
                    text = text,
                    urlHandler = urlHandler,
                )
            },
        ),
        contentAlignment = Alignment.Center,
    ) {
        BasicText(
            text = stringResource(id = FelisR.string.fls_cp_privacy_policy)
                .uppercase(),
            style = TextStyle(
                color = color,
                fontSize = AgeGateTypography.privacyPolicyFontSize,
                fontWeight = FontWeight.ExtraBold,
                textDecoration = TextDecoration.Underline,
            ),
            autoSize = TextAutoSize.StepBased(
                minFontSize = AgeGateTypography.minFontSize,
                maxFontSize = AgeGateTypography.privacyPolicyFontSize,
            ),
            maxLines = integerResource(id = R.integer.fls_compliance_age_gate_text_max_lines),
        )
    }
}

/**
 * Checks connectivity at click time, not composition time. Offline it shows a dialog; online it
 * opens the URL, with a null URL turned into an empty string by orEmpty.
 */
private fun openPrivacyPolicy(
    activity: Activity?,
    coroutineScope: CoroutineScope,
    text: String?,
    urlHandler: UriHandler,
) {
    if (!FelisLocator.networkUtils.connectivityObserver.isConnected()) {
        NoInternetDialog(activity).show()
    } else {
        // Launching in the link's remembered scope defers the call, and the call is dropped if the
        // link leaves composition before it runs.
        coroutineScope.launch {
            urlHandler.openUri(text.orEmpty())
        }
    }
}

/**
 * Stateless screen: the caller owns the selection and all counters, and gets every user action
 * back through the callbacks.
 */
@Composable
internal fun AgeGateScreen(
    ageLimit: Int = 16,
    selectedAge: Int? = null,
    appearance: AgeGateAppearance = AgeGateAppearance.NativeFlatBlueWithCircleArrows,
    privacyPolicyUrl: String? = null,
    enabled: Boolean = true,
    onIndexChanged: (Int) -> Unit = {},
    onSliderUsed: () -> Unit = {},
    onSliderSelected: () -> Unit = {},
    onSliderTap: () -> Unit = {},
    onButtonTap: () -> Unit = {},
    onConfirm: (Int) -> Unit = {},
) {
    // Read from the current configuration so the header, body and footer can key or size their
    // content by orientation.
    val orientation = LocalConfiguration.current.orientation

    // Children place themselves with BoxScope.align, so the header sits at the top centre, the
    // body in the centre and the footer at the bottom centre, overlapping rather than stacking.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .padding(
                vertical = dimensionResource(
                    id = R.dimen.fls_compliance_age_gate_padding_vertical,
                ),
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        AgeGateHeader(
            orientation = orientation,
            appearance = appearance,
        )

        AgeGateBody(
            orientation = orientation,
            ageLimit = ageLimit,
            selectedAge = selectedAge,
            appearance = appearance,
            enabled = enabled,
            onIndexChanged = onIndexChanged,
            onSliderUsed = onSliderUsed,
            onSliderSelected = onSliderSelected,
            onSliderTap = onSliderTap,
            onButtonTap = onButtonTap,
        )

        Spacer(
            modifier = Modifier
                .size(
                    size = dimensionResource(
                        id = R.dimen.fls_compliance_age_gate_spacer_size,
                    ),
                ),
        )

        // The button is enabled only when the screen is enabled and an age is selected. Its click
        // goes through notifySelectedIndex, so onConfirm never receives null.
        AgeGateFooter(
            orientation = orientation,
            appearance = appearance,
            text = privacyPolicyUrl,
            enabled = (enabled && selectedAge != null),
            onClick = { notifySelectedIndex(selectedAge, onConfirm) },
        )
    }
}

/**
 * The title colour depends on controlStyle. The when is exhaustive over the two styles, so adding
 * a style forces a choice here.
 */
@Composable
private fun BoxScope.AgeGateHeader(orientation: Int, appearance: AgeGateAppearance) {
    val titleColor = when (appearance.controlStyle) {
        AgeGateControlStyle.Flat -> {
            colorResource(
                id = R.color.fls_compliance_age_gate_flat_title_text,
            )
        }

        AgeGateControlStyle.AssetBacked -> {
            colorResource(
                id = R.color.fls_compliance_age_gate_native_webview_title,
            )
        }
    }

    // Keying on orientation recreates the title text after a rotation, so remembered layout state
    // from the old orientation is not reused by auto sizing.
    key(orientation) {
        BasicText(
            text = stringResource(id = FelisR.string.fls_compliance_age_gate_title),
            modifier = Modifier
                .align(alignment = Alignment.TopCenter)
                .fillMaxWidth()
                .padding(
                    top = dimensionResource(
                        id = R.dimen.fls_compliance_age_gate_padding_top,
                    ),
                    start = dimensionResource(
                        id = R.dimen.fls_compliance_age_gate_padding_horizontal,
                    ),
                    end = dimensionResource(
                        id = R.dimen.fls_compliance_age_gate_padding_horizontal,
                    ),
                ),
            style = TextStyle(color = titleColor, fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center),
            autoSize = TextAutoSize.StepBased(
                minFontSize = AgeGateTypography.minFontSize,
                maxFontSize = AgeGateTypography.titleFontSize,
            ),
            maxLines = integerResource(id = R.integer.fls_compliance_age_gate_text_max_lines),
        )
    }
}

@Composable
private fun BoxScope.AgeGateBody(
    orientation: Int,
    ageLimit: Int,
    selectedAge: Int?,
    appearance: AgeGateAppearance,
    enabled: Boolean,
    onIndexChanged: (Int) -> Unit,
    onSliderUsed: () -> Unit,
    onSliderSelected: () -> Unit,
    onSliderTap: () -> Unit,
    onButtonTap: () -> Unit,
) {
    val separator = stringResource(id = R.string.fls_compliance_age_gate_separator)
    // Shows the separator string until an age is selected. Recomputes only when the selection or
    // the resource changes.
    val ageLabel = remember(selectedAge, separator) { selectedAge?.toString() ?: separator }

    Column(
        modifier = Modifier
            .align(alignment = Alignment.Center)
            .fillMaxWidth()
            .padding(
                horizontal = dimensionResource(
                    id = R.dimen.fls_compliance_age_gate_slider_padding_horizontal,
                ),
            )
            .wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        key(orientation) {
            // Only the exact label "60" gets a plus sign: 60 is shown as "60+" and 59 as "59". The
            // separator label is never changed.
            val displayedAgeLabel = if (ageLabel == "60") {
                "$ageLabel+"
            } else {
                ageLabel
            }

            BasicText(
                text = displayedAgeLabel,
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle(
                    color = colorResource(
                        id = R.color.fls_compliance_age_gate_age_text,
                    ),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                ),
                autoSize = TextAutoSize.StepBased(
                    minFontSize = AgeGateTypography.minFontSize,
                    maxFontSize = when (appearance.controlStyle) {
                        AgeGateControlStyle.Flat -> AgeGateTypography.flatAgeFontSize
                        AgeGateControlStyle.AssetBacked -> AgeGateTypography.assetAgeFontSize
                    },
                ),
                maxLines = integerResource(id = R.integer.fls_compliance_age_gate_text_max_lines),
            )
        }

        Spacer(
            modifier = Modifier
                .size(
                    size = dimensionResource(
                        id = R.dimen.fls_compliance_age_gate_spacer_size,
                    ),
                ),
        )

        // Arguments are positional, and four of the callbacks share the type () -> Unit, so they
        // must stay in AgeGateSlider's parameter order. Swapping two of them would still compile.
        AgeGateSlider(
            Modifier
                .fillMaxWidth()
                .offset(
                    y = dimensionResource(
                        id = R.dimen.fls_compliance_age_gate_slider_vertical_offset,
                    ),
                ),
            ageLimit,
            selectedAge,
            appearance,
            enabled,
            onSliderUsed,
            onSliderSelected,
            onSliderTap,
            onButtonTap,
            onIndexChanged,
        )
    }
}

@Composable
private fun BoxScope.AgeGateFooter(
    orientation: Int,
    appearance: AgeGateAppearance,
    text: String?,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Flat uses the button-to-privacy spacing as the gap, and AssetBacked uses the general spacer
    // size.
    val spacerSize =
        dimensionResource(id = R.dimen.fls_compliance_age_gate_button_privacy_spacing)
    val verticalSpacing = when (appearance.controlStyle) {
        AgeGateControlStyle.Flat -> spacerSize
        AgeGateControlStyle.AssetBacked -> dimensionResource(id = R.dimen.fls_compliance_age_gate_spacer_size)
    }
    val privacyPolicyColor = when (appearance.controlStyle) {
        AgeGateControlStyle.Flat -> colorResource(id = R.color.fls_compliance_age_gate_flat_privacy_policy_text)
        AgeGateControlStyle.AssetBacked -> colorResource(id = R.color.fls_compliance_age_gate_native_webview_inactive_slider)
    }

    Column(
        modifier = Modifier
            .align(alignment = Alignment.BottomCenter)
            .fillMaxWidth()
            .padding(
                start = dimensionResource(
                    id = R.dimen.fls_compliance_age_gate_padding_horizontal,
                ),
                end = dimensionResource(
                    id = R.dimen.fls_compliance_age_gate_padding_horizontal,
                ),
                // Bottom padding is corrected by the difference between the default and the actual spacing.
                bottom = dimensionResource(
                    id = R.dimen.fls_compliance_age_gate_padding_bottom,
                ) + spacerSize - verticalSpacing,
            ),
        verticalArrangement = Arrangement.spacedBy(space = verticalSpacing),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Narrow uses a fixed width, taken from a separate resource for asset buttons. Wide fills
        // the row in portrait and a resource percentage in landscape.
        val buttonWidthModifier = when (appearance.confirmButtonWidth) {
            AgeGateConfirmButtonWidth.Narrow -> {
                val width = dimensionResource(
                    id = if (appearance.controlStyle == AgeGateControlStyle.Flat) {
                        R.dimen.fls_compliance_age_gate_button_narrow_width
                    } else {
                        R.dimen.fls_compliance_age_gate_button_asset_width
                    },
                )
                Modifier.width(width)
            }

            AgeGateConfirmButtonWidth.Wide -> {
                val fraction = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    1f
                } else {
                    // The percent is divided by the float 100f, so a resource value of 60 becomes
                    // a fraction of 0.6 rather than truncating to 0.
                    integerResource(
                        id = R.integer.fls_compliance_age_gate_ok_button_landscape_width_percent,
                    ) / 100f
                }
                Modifier.fillMaxWidth(fraction = fraction)
            }
        }

        OkButton(
            modifier = buttonWidthModifier,
            appearance = appearance,
            enabled = enabled,
            onClick = onClick,
        )

        // The link gets no width modifier, so it takes only the space its text needs and is
        // centred by the column.
        PrivacyPolicy(
            text = text,
            color = privacyPolicyColor,
        )
    }
}
