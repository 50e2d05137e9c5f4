package com.zalviren.intellij.plugin.license;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.license.offline.OfflineLicense;
import com.zalviren.cover.licensing.client.ValidityStatus;
import com.zalviren.intellij.plugin.actions.BrowserOpener;
import com.zalviren.intellij.plugin.errors.ErrorNotifier;
import com.zalviren.intellij.plugin.errors.ErrorReporter;
import com.zalviren.intellij.plugin.hyperlinks.HyperlinkBinder;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.zalviren.intellij.plugin.text.UiText;
import com.zalviren.intellij.plugin.ui.rounded.RoundedButtonUI;
import com.zalviren.intellij.plugin.ui.rounded.RoundedPanelUI;
import com.zalviren.intellij.plugin.ui.rounded.RoundedTextFieldUI;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.vcs.VcsShowConfirmationOption;
import com.intellij.ui.JBColor;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ui.ConfirmationDialog;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.StyleContext;

public class LicenseActivationDialog extends DialogWrapper {

    private static final Pattern keyPattern = Pattern.compile("^[a-zA-Z0-9-]*$");
    private JPanel cardPanel;
    private JFormattedTextField keyField;
    private JButton activateButton;
    private JButton communityButton;
    private JLabel iconLabel;
    private JTextPane privacyPolicyPane;
    private JPanel keyPanel;
    private JTextPane pricingPane;
    private JButton closeButton;
    private JTextPane diffblueLinkPane;
    private JTextPane offlineInstructionsPane;
    private JTextPane messagePane;
    private JPanel headerPanel;
    private JLabel titleLabel;
    private JTextPane offlineExpiredPane;
    private final ProgressManager progressManager;
    private final Project project;
    private ValidityStatus licenseStatus;
    private boolean confirmOnClose;
    private AnalyticsReporter analytics;
    private final boolean paidBuild;

    public LicenseActivationDialog(Project project, boolean paidBuild, boolean openToCommunityEdition) {
        super(project, null, true, IdeModalityType.IDE, false);
        JBColor communityButtonBackground = new JBColor(0x0980E2, 0x0980E2);
        this.communityButton = new JButton();
        this.communityButton.setUI(new RoundedButtonUI(communityButtonBackground, JBUI.scale(35)));
        this.communityButton.setBorder(JBUI.Borders.empty(10, 120));
        this.communityButton.addActionListener(e -> {
            analytics.track(AnalyticsMessages.create("CE License Activation Attempt", new String[0]));
            startActivation(ActivationType.COMMUNITY_EDITION);
        });
        this.keyPanel = new JPanel();
        this.keyPanel.setUI(new RoundedPanelUI(JBColor.border(), 30, true));

        $$$setupUI$$$();
        progressManager = ProgressManager.getInstance();
        licenseStatus = ValidityStatus.ABSENT;
        confirmOnClose = true;
        analytics = ApplicationManager.getApplication().getService(TelemetryService.class)
                .getAnalytics();
        setTitle(UiText.DIALOG_TITLE);
        titleLabel.setFont(JBFont.h2().asBold());
        headerPanel.setBackground(JBColor.border());
        this.project = project;
        this.paidBuild = paidBuild;
        HyperlinkBinder hyperlinkBinder = new HyperlinkBinder(project, analytics);
        offlineExpiredPane.setVisible(false);
        messagePane.setBorder(JBUI.Borders.empty(17));
        messagePane.setBackground(JBColor.PanelBackground);

        if (openToCommunityEdition) {
            titleLabel.setText(UiText.COMMUNITY_EDITION_TITLE);
            if (OfflineLicense.isExpired()) {
                communityButton.setVisible(false);
                messagePane.setText("");
                messagePane.setBorder(JBUI.Borders.empty());
                offlineExpiredPane.setVisible(true);
                offlineExpiredPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
                offlineExpiredPane.setFont(JBUI.Fonts.label().asBold());
                offlineExpiredPane.setBorder(JBUI.Borders.empty(17));
                hyperlinkBinder.bind(offlineExpiredPane, null);
            }
        }

        JBColor activateButtonBackground = new JBColor(0x0980E2, 0x0980E2);
        activateButton.setPreferredSize(new Dimension(JBUI.scale(150), JBUI.scale(40)));
        activateButton.setUI(new RoundedButtonUI(activateButtonBackground, JBUI.scale(40), true, false));
        activateButton.addActionListener(e -> {
            analytics.track(AnalyticsMessages.create("License Activation Attempt", new String[0]));
            startActivation(ActivationType.PAID_LICENSE);
        });

        iconLabel.setIcon(IconLoader.findIcon("/icons/diffblueLogomark36px.svg", LicenseActivationDialog.class));

        keyField.setFont(JBFont.h3());
        keyField.setPreferredSize(new Dimension(JBUI.scale(360), JBUI.scale(40)));
        keyField.setUI(new RoundedTextFieldUI(JBColor.PanelBackground, JBUI.scale(40),
                JBUI.scale(360), JBUI.scale(40), false, true, JBColor.border()));
        keyField.setBorder(JBUI.Borders.empty());
        keyField.setFocusLostBehavior(JFormattedTextField.PERSIST);
        keyField.setFormatterFactory(new LicenseKeyFormatterFactory());

        closeButton.setMargin(JBUI.insets(10));

        hyperlinkBinder.bind(messagePane, null);
        hyperlinkBinder.bind(diffblueLinkPane, "License Activation Visit Diffblue Website");
        hyperlinkBinder.bind(privacyPolicyPane, "License Activation View Privacy Policy");
        hyperlinkBinder.bind(pricingPane, "License Activation Visit Pricing Page");
        hyperlinkBinder.bind(offlineInstructionsPane, "License Activation View Offline Instructions");
        messagePane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
        diffblueLinkPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
        pricingPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
        offlineInstructionsPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
        diffblueLinkPane.setFont(JBUI.Fonts.smallFont());
        pricingPane.setFont(JBUI.Fonts.smallFont());
        offlineInstructionsPane.setFont(JBUI.Fonts.smallFont());
        privacyPolicyPane.setPreferredSize(new Dimension(JBUI.scale(100), JBUI.scale(20)));

        setResizable(false);

        JRootPane rootPane = getRootPane();
        if (rootPane != null) {
            rootPane.setDefaultButton(activateButton);
        }

        if (!openToCommunityEdition) {
            String activationKey = null;
            try {
                LicenseState status = progressManager.run(new LicenseCheckTask(project));
                if (status.getDetails() != null) {
                    activationKey = status.getDetails().getLicenseKey();
                }
                licenseStatus = status.getLicenseType();
                if (activationKey != null) {
                    if (status.isCommunityEdition()) {
                        communityButton.setVisible(false);
                        if (status.isLimited()) {
                            messagePane.setText(UiText.COMMUNITY_EDITION_LIMITED_MESSAGE);
                        } else {
                            final String licenseRequest = MessageFormat.format(UiText.VERIFICATION_URL_FORMAT,
                                    activationKey, analytics.getUserId(),
                                    ApplicationInfo.getInstance().getShortVersion());
                            messagePane.setText(MessageFormat.format(UiText.VERIFICATION_PENDING_MESSAGE_FORMAT,
                                    licenseRequest));
                        }
                    } else {
                        keyField.setValue(activationKey);
                    }
                    confirmOnClose = false;
                }
            } catch (Throwable e) {
                ErrorReporter.reportException(project, UiText.LICENSE_CHECK_FAILED, e);
            }
        }
        keyField.addKeyListener(new RunnableKeyAdapter(this::refreshActivateButton));
        init();
        closeButton.addActionListener((e) -> doCancelAction());
    }

    @Nonnull
    @Override
    protected DialogStyle getStyle() {
        return DialogStyle.COMPACT;
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return cardPanel;
    }


    @Nullable
    @Override
    protected ValidationInfo doValidate() {
        String activationError = null;
        switch (licenseStatus) {
            case INVALID:
                activationError = UiText.KEY_INVALID;
                break;
            case DISABLED:
                activationError = UiText.KEY_DISABLED;
                break;
            case INACTIVE:
                activationError = UiText.KEY_INACTIVE;
                break;
            case EXPIRED:
                activationError = UiText.KEY_EXPIRED;
                break;
        }
        return activationError == null ? null : new ValidationInfo(activationError, keyField);
    }

    @Override
    protected boolean postponeValidation() {
        return false;
    }

    private void refreshActivateButton() {
        licenseStatus = ValidityStatus.ABSENT;
        confirmOnClose = true;
        activateButton.setEnabled(keyPattern.matcher(keyField.getText()).matches());
    }

    private void startActivation(final ActivationType activationType) {
        final ErrorReporter activationErrorReporter = new ErrorReporter(project, UiText.ACTIVATION_FAILED);
        progressManager.run(new LicenseActivationTask(project, keyField.getText(), analytics,
                        (status, details, needVerification) ->
                                onActivationResult(status, details, needVerification),
                        activationType, activationErrorReporter));
    }

    private void onActivationResult(ValidityStatus status, String details, boolean needVerification) {
        licenseStatus = status;
        if (ValidityStatus.VALID == status) {
            if (!needVerification) {
                String infoMessage = paidBuild ? UiText.ACTIVATED_PAID_BUILD_MESSAGE : UiText.ACTIVATED_MESSAGE;
                Messages.showInfoMessage(cardPanel,
                        infoMessage,
                        UiText.ACTIVATED_TITLE);
                close(DialogWrapper.OK_EXIT_CODE);
            } else {
                final String verificationRequestUrl = MessageFormat.format(UiText.VERIFICATION_URL_FORMAT,
                        details,
                        analytics.getUserId(), ApplicationInfo.getInstance().getShortVersion());
                final String[] buttonMessages = {UiText.VERIFICATION_DIALOG_COPY, UiText.VERIFICATION_DIALOG_SKIP};
                final String verificationDialogMessage = UiText.VERIFICATION_DIALOG_MESSAGE;
                final String verificationDialogTitle = UiText.VERIFICATION_DIALOG_TITLE;
                final String verificationDialogOpen = UiText.VERIFICATION_DIALOG_OPEN;
                int verificationDialogChoice = Messages.showYesNoCancelDialog(verificationDialogMessage,
                        verificationDialogTitle,
                        verificationDialogOpen,
                        buttonMessages[0],
                        buttonMessages[1],
                        Messages.getInformationIcon());
                if (verificationDialogChoice == 0) {
                    try {
                        BrowserOpener.browse(verificationRequestUrl, project);
                        analytics.track(AnalyticsMessages.create("CE License Activation Visit Verification Web Form",
                                new String[0]));
                    } catch (Throwable browseError) {
                        new ErrorNotifier(project).reportWarning(UiText.BROWSE_FAILED_TITLE,
                                MessageFormat.format(UiText.BROWSE_FAILED_MESSAGE_FORMAT, verificationRequestUrl));
                        analytics.track(AnalyticsMessages.create(
                                "CE License Activation Visit Verification Web Form Link Failure", new String[0]));
                    }
                } else if (verificationDialogChoice == 1) {
                    Toolkit.getDefaultToolkit().getSystemClipboard()
                            .setContents(new StringSelection(verificationRequestUrl), null);
                    analytics.track(AnalyticsMessages.create("CE License Activation Copy Verification Web Form Link",
                            new String[0]));
                } else {
                    analytics.track(AnalyticsMessages.create("CE License Activation Skip Verification",
                            new String[0]));
                }
            }
            close(DialogWrapper.OK_EXIT_CODE);
        }
    }

    @Override
    public void show() {
        analytics.track(AnalyticsMessages.create("License Key Screen Open", new String[0]));
        if (getPeer().getWindow() != null) {
            super.show();
        }
    }

    @Override
    public void doCancelAction() {
        if (confirmOnClose) {
            if (!ConfirmationDialog.requestForConfirmation(VcsShowConfirmationOption.STATIC_SHOW_CONFIRMATION, project,
                    UiText.CLOSE_CONFIRMATION_MESSAGE, UiText.CLOSE_CONFIRMATION_TITLE, iconLabel.getIcon(),
                    UiText.CLOSE_CONFIRMATION_OK, UiText.CLOSE_CONFIRMATION_CANCEL)) {
                analytics.track(AnalyticsMessages.create("License Key Screen Cancel Close", new String[0]));
                return;
            }
            analytics.track(AnalyticsMessages.create("License Key Screen Closed With Confirmation", new String[0]));
        } else {
            analytics.track(AnalyticsMessages.create("License Key Screen Closed Without Confirmation", new String[0]));
        }
        super.doCancelAction();
    }

    /**
     * Builds the dialog's component tree. The community button and the key panel
     * must already exist when this is called.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        cardPanel = new JPanel();
        cardPanel.setLayout(new CardLayout(0, 0));
        final JScrollPane scrollPane1 = new JScrollPane();
        scrollPane1.setHorizontalScrollBarPolicy(31);
        scrollPane1.setMaximumSize(new Dimension(2147483647, 2147483647));
        scrollPane1.setMinimumSize(new Dimension(544, 715));
        scrollPane1.setOpaque(false);
        cardPanel.add(scrollPane1, "Card1");
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(11, 3, new Insets(0, 0, 0, 0), 0, 0));
        panel1.setInheritsPopupMenu(true);
        panel1.setOpaque(true);
        scrollPane1.setViewportView(panel1);
        titleLabel = new JLabel();
        titleLabel.setHorizontalAlignment(0);
        String text = ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_license_activation_title");
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\u0000';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) {
                    break;
                }
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        titleLabel.setText(result.toString());
        if (haveMnemonic) {
            titleLabel.setDisplayedMnemonic(mnemonic);
            titleLabel.setDisplayedMnemonicIndex(mnemonicIndex);
        }
        panel1.add(titleLabel, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        privacyPolicyPane = new JTextPane();
        privacyPolicyPane.setContentType("text/html");
        privacyPolicyPane.setEditable(false);
        privacyPolicyPane.setMargin(new Insets(5, 0, 0, 0));
        privacyPolicyPane.setOpaque(false);
        privacyPolicyPane.setPreferredSize(new Dimension(100, 20));
        privacyPolicyPane.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_license_activation_privacy_policy"));
        privacyPolicyPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
        panel1.add(privacyPolicyPane, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        keyPanel.setLayout(new GridLayoutManager(4, 4, new Insets(10, 25, 10, 25), 0, 10));
        keyPanel.setBackground(new Color(-13749965));
        keyPanel.setOpaque(false);
        panel1.add(keyPanel, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JTextPane textPane1 = new JTextPane();
        textPane1.setEditable(false);
        Font textPane1Font = this.$$$getFont$$$(null, Font.BOLD, -1, textPane1.getFont());
        if (textPane1Font != null) {
            textPane1.setFont(textPane1Font);
        }
        textPane1.setMargin(new Insets(10, 0, 10, 0));
        textPane1.setOpaque(false);
        textPane1.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_license_activation_use_key"));
        keyPanel.add(textPane1, new GridConstraints(0, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        keyField = new JFormattedTextField();
        keyField.setHorizontalAlignment(0);
        keyField.setOpaque(true);
        keyField.setPreferredSize(new Dimension(49, 45));
        keyPanel.add(keyField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        activateButton = new JButton();
        activateButton.setAlignmentY(0.0f);
        activateButton.setBorderPainted(false);
        activateButton.setContentAreaFilled(false);
        activateButton.setEnabled(false);
        Font activateButtonFont = this.$$$getFont$$$(null, Font.BOLD, -1, activateButton.getFont());
        if (activateButtonFont != null) {
            activateButton.setFont(activateButtonFont);
        }
        activateButton.setForeground(new Color(-1));
        activateButton.setHorizontalAlignment(0);
        activateButton.setPreferredSize(new Dimension(220, 38));
        setButtonText(activateButton, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_license_activation_activate"));
        keyPanel.add(activateButton, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        pricingPane = new JTextPane();
        pricingPane.setContentType("text/html");
        pricingPane.setEditable(false);
        pricingPane.setMargin(new Insets(10, 0, 5, 0));
        pricingPane.setOpaque(false);
        pricingPane.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_license_activation_pricing_plan"));
        keyPanel.add(pricingPane, new GridConstraints(2, 1, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        offlineInstructionsPane = new JTextPane();
        offlineInstructionsPane.setContentType("text/html");
        offlineInstructionsPane.setEditable(false);
        offlineInstructionsPane.setMargin(new Insets(0, 0, 5, 0));
        offlineInstructionsPane.setOpaque(false);
        offlineInstructionsPane.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_license_activation_offline_activation"));
        keyPanel.add(offlineInstructionsPane, new GridConstraints(3, 1, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final com.intellij.uiDesigner.core.Spacer spacer1 = new com.intellij.uiDesigner.core.Spacer();
        panel1.add(spacer1, new GridConstraints(5, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, new Dimension(20, -1), new Dimension(20, -1), new Dimension(20, -1)));
        final com.intellij.uiDesigner.core.Spacer spacer2 = new com.intellij.uiDesigner.core.Spacer();
        panel1.add(spacer2, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, new Dimension(20, -1), new Dimension(20, -1), new Dimension(20, -1)));
        final JLabel label1 = new JLabel();
        label1.setHorizontalAlignment(10);
        label1.setIcon(new ImageIcon(getClass().getResource("/images/code-and-diffy.png")));
        label1.setText("");
        panel1.add(label1, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        headerPanel = new JPanel();
        headerPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 20, 0, 20), -1, -1));
        headerPanel.setOpaque(true);
        panel1.add(headerPanel, new GridConstraints(0, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        headerPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        iconLabel = new JLabel();
        iconLabel.setHorizontalAlignment(0);
        iconLabel.setText(" ");
        headerPanel.add(iconLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 0, 0, null, null, null));
        final com.intellij.uiDesigner.core.Spacer spacer3 = new com.intellij.uiDesigner.core.Spacer();
        headerPanel.add(spacer3, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        diffblueLinkPane = new JTextPane();
        diffblueLinkPane.setAlignmentY(0.5f);
        diffblueLinkPane.setContentType("text/html");
        diffblueLinkPane.setEditable(false);
        Font diffblueLinkPaneFont = this.$$$getFont$$$("Arial", Font.BOLD, -1, diffblueLinkPane.getFont());
        if (diffblueLinkPaneFont != null) {
            diffblueLinkPane.setFont(diffblueLinkPaneFont);
        }
        diffblueLinkPane.setOpaque(false);
        diffblueLinkPane.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_license_activation_diffblue"));
        headerPanel.add(diffblueLinkPane, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 0, 0, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1));
        panel2.setOpaque(false);
        panel1.add(panel2, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final com.intellij.uiDesigner.core.Spacer spacer4 = new com.intellij.uiDesigner.core.Spacer();
        panel2.add(spacer4, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, new Dimension(-1, 40), new Dimension(-1, 40), new Dimension(-1, 40)));
        Font communityButtonFont = this.$$$getFont$$$(null, Font.BOLD, -1, communityButton.getFont());
        if (communityButtonFont != null) {
            communityButton.setFont(communityButtonFont);
        }
        communityButton.setForeground(new Color(-1));
        setButtonText(communityButton, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_license_activation_use_community"));
        panel2.add(communityButton, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        offlineExpiredPane = new JTextPane();
        offlineExpiredPane.setContentType("text/html");
        offlineExpiredPane.setEditable(false);
        offlineExpiredPane.setOpaque(false);
        offlineExpiredPane.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_license_activation_offline_expired_prompt"));
        offlineExpiredPane.setVisible(false);
        panel2.add(offlineExpiredPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        messagePane = new JTextPane();
        messagePane.setContentType("text/html");
        messagePane.setEditable(false);
        Font messagePaneFont = this.$$$getFont$$$(null, Font.BOLD, -1, messagePane.getFont());
        if (messagePaneFont != null) {
            messagePane.setFont(messagePaneFont);
        }
        messagePane.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_license_activation_text"));
        panel2.add(messagePane, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 0, 0, null, null, null));
        final com.intellij.uiDesigner.core.Spacer spacer5 = new com.intellij.uiDesigner.core.Spacer();
        panel1.add(spacer5, new GridConstraints(7, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, new Dimension(-1, 0), new Dimension(-1, 20), null));
        closeButton = new JButton();
        closeButton.setText("Close");
        panel1.add(closeButton, new GridConstraints(8, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final com.intellij.uiDesigner.core.Spacer spacer6 = new com.intellij.uiDesigner.core.Spacer();
        panel1.add(spacer6, new GridConstraints(10, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, new Dimension(-1, 15), new Dimension(-1, 15), new Dimension(-1, 15)));
    }

    /**
     * @noinspection ALL
     */
    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
        if (currentFont == null) return null;
        String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        } else {
            Font testFont = new Font(fontName, Font.PLAIN, 10);
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName;
            } else {
                resultName = currentFont.getName();
            }
        }
        Font font = new Font(resultName, Font.BOLD, currentFont.getSize());
        final boolean isMac = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("mac");
        Font fontWithFallback = isMac
                ? new Font(font.getFamily(), font.getStyle(), font.getSize())
                : new StyleContext().getFont(font.getFamily(), font.getStyle(), font.getSize());
        return fontWithFallback instanceof FontUIResource
                ? fontWithFallback
                : new FontUIResource(fontWithFallback);
    }

    private static void setButtonText(JButton button, String text) {
        // Extract mnemonic. The character '&' preceding a character produces a mnemonic.
        // "&&" is translated into a single '&' without creating a mnemonic.
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\u0000';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) {
                    break;
                }
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        button.setText(result.toString());
        if (haveMnemonic) {
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    public enum ActivationType {PAID_LICENSE, COMMUNITY_EDITION}
}
