/*
 * Shows one test-generation run as a tool window tab: a tree of stage nodes (prepare, environment
 * checks, write) on the left, with class and method nodes added under the write stage, and the
 * selected node's log or panel on the right. As a RunListener it receives run callbacks, which
 * move the current stage forward, add log entries and tests to nodes, and turn test counts into
 * node statuses. Node creation and view updates go through the ThreadingUtils dispatch-thread
 * helpers. Shared state is currentNode (the stage receiving log output), selectedNode (the node on
 * display) and the volatile cancelled flag. The expected order is prepare, then environment
 * checks, then write, then onRunComplete; cancel or onException can end the run at any point.
 */
package com.zalviren.intellij.plugin.toolWindow;

import com.zalviren.cover.commons.environment.EnvironmentCheck;
import com.zalviren.cover.commons.reflect.MethodGroup;
import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.message.testability.AbstractOrInterfaceMethodMessage;
import com.zalviren.cover.message.testability.TestabilityMessage;
import com.zalviren.cover.report.TestGenerationReportManager;
import com.zalviren.cover.run.GenerationResult;
import com.zalviren.cover.run.NameFormatter;
import com.zalviren.cover.run.RunListener;
import com.zalviren.intellij.plugin.errors.ErrorNotifier;
import com.zalviren.intellij.plugin.messages.UiMessages;
import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.zalviren.intellij.plugin.ui.DelegatingHyperlinkListener;
import com.zalviren.intellij.plugin.ui.PluginContext;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.OnePixelSplitter;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.treeStructure.Tree;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import javax.annotation.Nullable;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import static com.zalviren.intellij.plugin.toolWindow.ProgressStage.ENVIRONMENT_CHECK;
import static com.zalviren.intellij.plugin.toolWindow.ProgressStage.PREPARE;
import static com.zalviren.intellij.plugin.toolWindow.ProgressStage.ROOT;
import static com.zalviren.intellij.plugin.toolWindow.ProgressStage.WRITE;
import static com.zalviren.intellij.plugin.toolWindow.RunStatus.CANCELLED;
import static com.zalviren.intellij.plugin.toolWindow.RunStatus.ERROR;
import static com.zalviren.intellij.plugin.toolWindow.RunStatus.PARTIAL;
import static com.zalviren.intellij.plugin.toolWindow.RunStatus.RUNNING;
import static com.zalviren.intellij.plugin.toolWindow.RunStatus.SUCCESS;
import static com.zalviren.intellij.plugin.toolWindow.RunStatus.WARNING;
import static com.zalviren.intellij.plugin.util.ThreadingUtils.computeOnDispatchThread;
import static com.zalviren.intellij.plugin.util.ThreadingUtils.runOnDispatchThread;

public class TestGenerationToolWindow implements RunListener {
    private JEditorPane outputPane;
    private JScrollPane outputScrollPane;
    private final Project project;
    private final Module module;
    /**
     * Filled by createComponent with one node per stage. cancel searches the values here to work
     * out which stage currentNode belongs to.
     */
    private final Map<ProgressStage, TestReportNode> nodesByStage = new ConcurrentHashMap<>();
    /**
     * Class nodes are created lazily, one per class name, and always hang under the write stage
     * node.
     */
    private final Map<String, TestReportNode> nodesByClassName = new ConcurrentHashMap<>();
    /**
     * Keyed by the full method reference, so two overloads get separate nodes even though both
     * show the same unqualified name.
     */
    private final Map<MethodReference, TestReportNode> nodesByMethod = new ConcurrentHashMap<>();
    /**
     * Holds the classes that have already logged the abstract-or-interface message, so that
     * message appears at most once per class.
     */
    private final Set<String> classesWithAbstractWarning = new LinkedHashSet<>();
    private final Application application = ApplicationManager.getApplication();
    /**
     * Actions for this ToolWindow
     */
    private final AnAction[] actions;
    /**
     * Stage node that receives logInfo, logWithQuiet and reportWarning entries, and whose status
     * cancel and onException set. It moves from PREPARE to ENVIRONMENT_CHECK to WRITE.
     */
    private TestReportNode currentNode;
    private final TestReportNode rootNode;
    /**
     * Node whose contents fill the right-hand side of the splitter. Both tree clicks and stage
     * transitions change it, and refreshIfSelected compares against it to skip needless redraws.
     */
    private TestReportNode selectedNode;
    private final Content content;
    private final CoverRunConfiguration runConfiguration;
    private Tree tree;
    private final ErrorNotifier reporter;
    private final TestGenerationReportManager reportManager;
    /**
     * When true, the write, class and method nodes are PartialTestReportNode instances instead of
     * plain TestReportNode.
     */
    private final boolean richNodes;
    /**
     * Volatile so that a cancellation set by one callback is seen by callbacks running on other
     * threads.
     */
    private volatile boolean cancelled = false;
    private OnePixelSplitter splitter;
    /**
     * Nodes that supply their own view instead of the shared HTML output pane. Only the
     * environment checks panel is registered here.
     */
    private Map<TestReportNode, JComponent> componentsByNode = new ConcurrentHashMap<>();
    private DelegatingHyperlinkListener hyperlinkListener;


    public TestGenerationToolWindow(CoverRunConfiguration runConfiguration, TestGenerationReportManager reportManager, boolean richNodes, AnAction... actions) {
        // Built before createComponent runs, because createComponent attaches the stage nodes to
        // it.
        this.rootNode =  computeOnDispatchThread(application, () -> new TestReportNode(ROOT.name));
        this.project = runConfiguration.getProject();
        this.module = runConfiguration.getSelectedModule();
        reporter = new ErrorNotifier(project);
        this.reportManager = reportManager;
        this.runConfiguration = runConfiguration;
        this.richNodes = richNodes;
        this.actions = actions;
        // Create ToolWindow content
        ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow("Diffblue Cover");
        ContentManager contentManager = toolWindow.getContentManager();
        // createComponent is where outputPane, tree, splitter and hyperlinkListener get assigned.
        // Any listener callback that refreshes the view depends on those fields, so they must be
        // set first.
        content = contentManager.getFactory().createContent(
                computeOnDispatchThread(application, this::createComponent),
                runConfiguration.getName(),
                true);
        runOnDispatchThread(application, () -> contentManager.addContent(content));
        // The tab cannot be closed while the run is in progress. onRunComplete, onException and
        // cancel make it closeable again.
        setCloseable(false);
        runOnDispatchThread(application, () -> contentManager.setSelectedContent(content, true, true));
        runOnDispatchThread(application, toolWindow::show);
    }

    private void setCloseable(boolean isCloseable) {
        runOnDispatchThread(application, () -> content.setCloseable(isCloseable));
    }

    private JComponent createComponent() {
        JEditorPane outputPane = new JEditorPane("text/html", "");
        outputPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        outputPane.setEditable(false);
        hyperlinkListener = new DelegatingHyperlinkListener(
                false,
                project,
                JavaPsiFacade.getInstance(project),
                PsiUtilCore::getVirtualFile,
                FileDocumentManager.getInstance(),
                new PluginContext());
        outputPane.addHyperlinkListener(hyperlinkListener);
        this.outputPane = outputPane;

        // Registering the root under ROOT matches the fallback that cancel uses when currentNode
        // is not found among the stages.
        nodesByStage.put(ROOT, rootNode);
        final TestReportNode prepareNode = new TestReportNode(PREPARE.name);
        final EnvironmentChecksPanel environmentChecksNode = new EnvironmentChecksPanel(
                ENVIRONMENT_CHECK.name,
                hyperlinkListener,
                project,
                module,
                application.getService(TelemetryService.class));
        // Only the write stage and the nodes under it can collect partial tests, so only this
        // stage node depends on richNodes.
        final TestReportNode writeNode = richNodes
                ? new PartialTestReportNode(WRITE.name)
                : new TestReportNode(WRITE.name);

        nodesByStage.put(PREPARE, prepareNode);
        rootNode.add(prepareNode);
        nodesByStage.put(ENVIRONMENT_CHECK, environmentChecksNode);
        rootNode.add(environmentChecksNode);
        nodesByStage.put(WRITE, writeNode);
        rootNode.add(writeNode);

        // Because this node has its own component, applySelection swaps that component into the
        // splitter instead of writing into outputPane.
        componentsByNode.put(environmentChecksNode, environmentChecksNode.createInitialUiComponent());

        tree = new Tree(rootNode);

        tree.putClientProperty(AnimatedIcon.ANIMATION_IN_RENDERER_ALLOWED, Boolean.TRUE);

        // The run starts in PREPARE, so currentNode and selectedNode both point to it. The first
        // log entry is then both recorded and shown.
        rootNode.setStatus(RUNNING);

        nodeForStage(PREPARE).setStatus(RUNNING);
        currentNode = nodeForStage(PREPARE);
        selectedNode = nodeForStage(PREPARE);

        tree.setRootVisible(false); // Hide the root, will show all stages as items of the root.
        tree.setCellRenderer(new StatusTreeCellRenderer());

        tree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);
        // A user click only changes selectedNode and redraws; the stage pointer currentNode is
        // left alone.
        tree.addTreeSelectionListener(e -> {
            final TestReportNode treeNode = (TestReportNode) tree.getLastSelectedPathComponent();
            if (treeNode == null) {
                 // Ignore spurious events.
                return;
            }
            selectedNode = treeNode;
            refreshView();
        });

        final JTree jTree = tree;
        final JScrollPane treeScrollPane = ScrollPaneFactory.createScrollPane(jTree);
        treeScrollPane.setMinimumSize(new Dimension(200, 30));

        outputScrollPane = ScrollPaneFactory.createScrollPane(outputPane);

        // Horizontal split, with the tree taking 30% of the width and the output taking the rest.
        splitter = new OnePixelSplitter(false, 0.3f);
        splitter.setFirstComponent(treeScrollPane);
        splitter.setSecondComponent(outputScrollPane);

        final JPanel runConfigurationName = new JPanel(new BorderLayout());

        runConfigurationName.add(splitter);
        // This must come after tree and splitter are assigned. PREPARE is selected, so logging
        // triggers applySelection, and applySelection uses both fields.
        logToNode(currentNode, MessageFormat.format(UiMessages.RUN_STARTED, runConfiguration.getName()));
        SimpleToolWindowPanel panel = new SimpleToolWindowPanel(false, false);
        panel.add(runConfigurationName);

        DefaultActionGroup group = new DefaultActionGroup();
        // Set up the toolbar actions
        for (AnAction action : actions) {
            group.add(action);
        }
        // A vertical toolbar at the side of the panel, holding the actions passed to the
        // constructor.
        ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("Diffblue", group, false);
        toolbar.setTargetComponent(runConfigurationName);
        panel.setToolbar(toolbar.getComponent());
        return panel;
    }

    private void logToNode(final TestReportNode node, final String message) {
        logToNode(node, message, null);
    }

    /**
     * The optional cssClass ("warn" or "quiet" in this class) is passed to the node together with
     * the message. The view is redrawn only when this node is the one on display.
     */
    private void logToNode(final TestReportNode node, final String message, @Nullable final String cssClass) {
        node.addLogEntry(message, cssClass);
        refreshIfSelected(node);
    }

    private void refreshIfSelected(final TestReportNode node) {
        if (node == selectedNode) {
            refreshView();
        }
    }

    private void refreshView() {
        runOnDispatchThread(application, this::applySelection);
    }

    /**
     * If the selected node has its own component, the node updates that component and it replaces
     * the right-hand side. Otherwise the node writes into outputPane and the scroll pane is shown.
     * The tree selection is then synced to selectedNode, so programmatic stage changes are
     * highlighted as well.
     */
    private void applySelection() {
        final boolean hasComponent = componentsByNode.containsKey(selectedNode);
        selectedNode.updateContents(hasComponent ? componentsByNode.get(selectedNode) : outputPane);
        splitter.setSecondComponent(hasComponent ? componentsByNode.get(selectedNode) : outputScrollPane);
        tree.setSelectionPath(new TreePath(selectedNode.getPath()));
    }

    /**
     * Returns the node for a method, creating it at most once per reference through
     * computeIfAbsent. Creating it first ensures the class node exists, which can itself create a
     * class node. The new node starts in RUNNING, gets a "method started" entry, and has its class
     * expanded so it is visible.
     */
    private TestReportNode nodeForMethod(final MethodReference method) {
        final String methodName = method.getName(MethodReference.NameStyle.UNQUALIFIED);
        return nodesByMethod.computeIfAbsent(method, key -> {
            final TestReportNode classNode = nodeForClass(method.getClassName());
            return computeOnDispatchThread(application, () -> {
                final TestReportNode methodNode = richNodes
                        ? new PartialTestReportNode(methodName, RUNNING)
                        : new TestReportNode(methodName, RUNNING);

                classNode.add(methodNode);
                logToNode(methodNode, MessageFormat.format(UiMessages.METHOD_STARTED, NameFormatter.format(method)));
                tree.expandPath(new TreePath(classNode.getPath()));
                // Forces the tree to repaint after the new child is inserted directly into the
                // node structure.
                tree.updateUI();
                return methodNode;
            });
        });
    }

    /**
     * Class nodes are appended to the write stage. Expanding the parent path of the new node opens
     * the write stage, so the class appears straight away.
     */
    private TestReportNode nodeForClass(final String className) {
        return nodesByClassName.computeIfAbsent(className, unused -> computeOnDispatchThread(ApplicationManager.getApplication(), () -> {
            final TestReportNode classNode = richNodes
                    ? new PartialTestReportNode(className)
                    : new TestReportNode(className);

            nodeForStage(WRITE).add(classNode);
            tree.expandPath(new TreePath(classNode.getPath()).getParentPath());
            return classNode;
        }));
    }

    private void logToClass(final String message, final String className) {
        final TestReportNode node = nodeForClass(className);
        logToNode(node, message);
    }

    /**
     * SUCCESS is never overwritten. For example, a method that already has a complete test stays
     * SUCCESS when a later update for its group reports WARNING.
     */
    private void updateMethodStatuses(final MethodGroup methodGroup, final RunStatus status) {
        methodGroup.getMethods().forEach(m -> {
            final TestReportNode methodNode = nodeForMethod(m);
            if (methodNode.getStatus() != SUCCESS) {
                methodNode.setStatus(status);
            }
        });
    }
    
    private TestReportNode nodeForStage(final ProgressStage status) {
        return nodesByStage.get(status);
    }

    /**
     * Only class and method nodes are touched here. Callers set the stage nodes and the root
     * themselves.
     */
    private void markRunningNodes(final RunStatus newStatus) {
        Stream.concat(
                nodesByClassName.values().stream(),
                nodesByMethod.values().stream()
        ).forEach(node -> {
            if (node.getStatus() == RUNNING) {
                node.setStatus(newStatus);
            }
        });
    }

    /**
     * Yields the write stage, the class of the group's representative method, and each method in
     * the group, so a test is recorded at all three levels. The stream is lazy, so any missing
     * class or method nodes are created only when it is consumed.
     */
    private Stream<TestReportNode> streamNodes(final MethodGroup methodGroup) {
        return Stream.concat(
                Stream.of(
                        nodeForStage(WRITE),
                        nodeForClass(methodGroup.getRepresentativeMethod().getClassName())
                ),
                methodGroup.getMethods().stream().map(this::nodeForMethod)
        );
    }

    public final void onGenerationResult(GenerationResult result) {
        // streamNodes is called again for every test entry because a Stream can be consumed only
        // once.
        result.getTests().asMap().forEach((test, context) -> {
            MethodGroup methodGroup = result.getMethodGroup();
            Stream<TestReportNode> nodes = streamNodes(methodGroup);
            // If partial failure, highlight all the partial warnings.
            if (!result.getPartialReason().isEmpty()) {
                nodes.forEach(node -> {
                    node.addPartialTest(test, result.getPartialReason().get(), methodGroup, context);
                    refreshIfSelected(node);
                });
            }
            // It wasn't a partial test
            else {
                nodes.forEach(node -> {
                    node.addTest(test, context);
                    refreshIfSelected(node);
                });
            }
        });
    }

    /**
     * Records the likely cause on each node of the group, then marks each method WARNING unless it
     * has already succeeded.
     */
    public final void onMissingTests(final MethodGroup methodGroup, final BaseMessage likelyCause) {
        streamNodes(methodGroup).forEach(node -> {
            node.addMissingTest(likelyCause, methodGroup);
        });
        updateMethodStatuses(methodGroup, RunStatus.WARNING);
    }

    public final void onTestabilityMessage(final MethodReference method, final TestabilityMessage message) {
        // Abstract or interface messages are logged once per class. Every other testability
        // message only ensures that the method's node exists in the tree.
        if (message instanceof AbstractOrInterfaceMethodMessage) {
            // Log to class, no point logging against each method.
            final String className = method.getClassName();
            if (!classesWithAbstractWarning.contains(className)) {
                logToClass(UiMessages.ABSTRACT_OR_INTERFACE_CLASS, className);
                classesWithAbstractWarning.add(className);
            }
        }
        else {
            nodeForMethod(method);
        }
    }

    public final void onMethodGroupUpdate(final MethodGroup methodGroup, final Optional<BaseMessage> failureReason, final boolean methodDone) {
        // A failure reason is recorded as a missing test only when the group has no incomplete
        // tests. A group that already has partial tests is therefore not also listed as missing.
        if (failureReason.isPresent() && reportManager.getMethodGroupIncompleteTestCount(methodGroup) == 0) {
            streamNodes(methodGroup).forEach(node -> {
                node.addMissingTest(failureReason.get(), methodGroup);
            });
        }

        // Report a change in status
        if (!cancelled) {
            long completeTestCount = reportManager.getMethodGroupCompleteTestCount(methodGroup);
            long incompleteTestCount = reportManager.getMethodGroupIncompleteTestCount(methodGroup);

            updateMethodStatuses(methodGroup, statusFor(completeTestCount, incompleteTestCount));
        }
    }

    /**
     * Builds a bold label. For example, key "Module" with value "" gives "<b>Module</b>", while
     * value "core" gives "<b>Module:</b> core".
     */
    private static String formatEntry(final String key, final String value) {
        return value.isEmpty()
                ? MessageFormat.format("<b>{0}</b>", key)
                : MessageFormat.format("<b>{0}:</b> {1}", key, value);
    }

    public final void logInfo(final String key, final String value) {
        logToNode(currentNode, formatEntry(key, value));
    }

    /**
     * A quiet entry is tagged with the "quiet" CSS class; otherwise no class is used.
     */
    public final void logWithQuiet(final String key, final String value, final boolean quiet) {
        logToNode(currentNode, formatEntry(key, value), quiet ? "quiet" : null);
    }

    @Override
    public final void reportFailure(final String key, final String value) {
        // Logs the failure as a warning entry first, then cancels with exception=true, so the
        // nodes end up in ERROR rather than CANCELLED.
        reportWarning(key, value);
        cancel(true);
    }

    @Override
    public final void reportWarning(final String key, final String value) {
        logToNode(currentNode, formatEntry(key, value), "warn");
    }

    @Override
    public final void onEnvironmentCheckProgress(EnvironmentCheck<?> check, Optional<String> result) {
        // Progress is forwarded only while the current stage is the environment checks panel.
        // Outside that window, updates are dropped.
        if (currentNode instanceof EnvironmentChecksPanel) {
            ((EnvironmentChecksPanel) currentNode).onEnvironmentCheckUpdate(check, result, null, EnvironmentChecksPanel.CheckStatus.IN_PROGRESS);
        }
    }

    @Override
    public final void onEnvironmentCheckWarning(EnvironmentCheck<?> check, Optional<String> result, BaseMessage message) {
        if (currentNode instanceof EnvironmentChecksPanel) {
            ((EnvironmentChecksPanel) currentNode).onEnvironmentCheckUpdate(check, result, message, EnvironmentChecksPanel.CheckStatus.WARNING);
        }
    }

    @Override
    public final void onEnvironmentCheckError(EnvironmentCheck<?> check, Optional<String> result, BaseMessage message) {
        if (currentNode instanceof EnvironmentChecksPanel) {
            ((EnvironmentChecksPanel) currentNode).onEnvironmentCheckUpdate(check, result, message, EnvironmentChecksPanel.CheckStatus.ERROR);
        }
        // An environment check error always ends the run, even if the update was not forwarded to
        // the panel.
        cancel(true);
    }

    @Override
    public void onPrepareComplete() {
        // When the run was cancelled during preparation, the stage pointers stay on PREPARE, so
        // the failure message goes to that node.
        if (cancelled) {
            nodeForStage(PREPARE).setStatus(ERROR);
            logToNode(currentNode, UiMessages.PREPARE_FAILED);
        }
        else {
            nodeForStage(PREPARE).setStatus(SUCCESS);
            nodeForStage(ENVIRONMENT_CHECK).setStatus(RUNNING);
            logToNode(currentNode, UiMessages.PREPARE_COMPLETE);

            // From here on, log entries go to the environment checks node, and it is shown.
            currentNode = nodeForStage(ENVIRONMENT_CHECK);
            selectedNode = nodeForStage(ENVIRONMENT_CHECK);
        }
        refreshView();
    }

    /**
     * The methods list is not used here. Class and method nodes appear later, as callbacks name
     * them.
     */
    public final void onWriteStarted(final List<MethodReference> methods) {
        nodeForStage(WRITE).setStatus(RUNNING);

        currentNode = nodeForStage(WRITE);
        selectedNode = nodeForStage(WRITE);
        refreshView();
    }

    public final void onRunComplete(final Optional<BaseMessage> reason) {
        if (cancelled) {
            logToNode(currentNode, UiMessages.RUN_ABORTED);
        }
        // A cancelled run is ERROR. Otherwise the whole-run counts decide the status through
        // statusFor, and that status is applied to the write stage and the root.
        final RunStatus status = cancelled
                ? ERROR
                : statusFor(
                reportManager.getRunCompleteTestCount(),
                reportManager.getRunIncompleteTestCount()
        );
        nodeForStage(WRITE).setStatus(status);
        rootNode.setStatus(status);

        // Any class or method still in RUNNING when the run ends is treated as an error.
        markRunningNodes(ERROR);
        setCloseable(true);
    }

    /**
     * The checks are applied in order of precedence. A missing license or a cancellation gives
     * ERROR. Unsupported JVM versions give WARNING unless the node is already ERROR. Otherwise
     * SUCCESS applies only if no earlier ERROR or WARNING is set; for example, an existing WARNING
     * with unsupportedJvmVersions false stays WARNING.
     */
    public final void onEnvironmentChecksDone(final boolean unsupportedJvmVersions, final boolean missingLicense) {
        final TestReportNode environmentChecks = nodeForStage(ENVIRONMENT_CHECK);

        if (missingLicense || cancelled) {
            environmentChecks.setStatus(ERROR);
        }
        else if (unsupportedJvmVersions && environmentChecks.getStatus() != ERROR) {
            environmentChecks.setStatus(WARNING);
        }
        else if (!(environmentChecks.getStatus() == ERROR || environmentChecks.getStatus() == WARNING)) {
            environmentChecks.setStatus(SUCCESS);
        }

        if (currentNode instanceof EnvironmentChecksPanel) {
            ((EnvironmentChecksPanel) currentNode).onEnvironmentChecksComplete();
        }

        logToNode(currentNode, UiMessages.ENVIRONMENT_CHECKS_COMPLETE);
        refreshView();
    }

    /**
     * Logs the error to the current stage and passes the exception to the error notifier. It then
     * marks the root, the current stage and every running class or method as ERROR.
     */
    public final void onException(final String key, final String value, final Throwable exception) {
        reportWarning(key, value);
        reporter.logError(key, value, exception);
        runOnDispatchThread(
                application,
                () -> {
                    rootNode.setStatus(ERROR);
                    currentNode.setStatus(ERROR);
                    markRunningNodes(ERROR);
                }
        );
        setCloseable(true);
    }

    public final void cancel(final boolean exception) {
        // The flag is set before the UI work is queued, so later callbacks such as
        // onMethodGroupUpdate and onRunComplete already see the run as cancelled.
        cancelled = true;
        runOnDispatchThread(
                application,
                () -> {

                    // exception=true comes from failures and environment errors and gives ERROR. A
                    // plain cancellation gives CANCELLED and also closes the current node to new
                    // entries.
                    final RunStatus status = exception ? ERROR : CANCELLED;
                    rootNode.setStatus(status);
                    currentNode.setStatus(status);
                    markRunningNodes(status);
                    if (status == CANCELLED) {
                        if (currentNode instanceof EnvironmentChecksPanel) {
                            ((EnvironmentChecksPanel) currentNode).onEnvironmentChecksComplete();
                        }

                        // Find the stage of the current node, falling back to the root.
                        final ProgressStage stageForNode = nodesByStage
                                .entrySet()
                                .stream()
                                .filter(e -> e.getValue().equals(currentNode))
                                .findFirst()
                                .map(Map.Entry::getKey)
                                .orElse(ROOT);
                        if (stageForNode.equals(PREPARE)) {
                            currentNode.addLogEntry(UiMessages.CANCELLED_DURING_PREPARE, null);
                            refreshIfSelected(currentNode);
                        }
                        currentNode.refuseFurtherEntries();
                    }
                }
        );
        setCloseable(true);
    }

    /**
     * Marks the class RUNNING and logs the start of the class on the class node itself.
     */
    public final void onClassStarted(String className) {
        final TestReportNode classNode = nodeForClass(className);
        classNode.setStatus(RUNNING);
        final String message = MessageFormat.format(UiMessages.CLASS_STARTED, NameFormatter.format(className));
        logToClass(message, className);
    }

    public final void onClassComplete(String className) {
        final TestReportNode classNode = nodeForClass(className);
        // Only a class still in RUNNING is finalised. For example, a class already set to
        // CANCELLED or ERROR by cancel keeps that status.
        if (classNode.getStatus() != RUNNING) {
            return;
        }
        long completeTestCount = reportManager.getClassCompleteTestCount(className);
        long incompleteTestCount = reportManager.getClassIncompleteTestCount(className);

        classNode.setStatus(statusFor(completeTestCount, incompleteTestCount));
    }

    // Helper function to determine a status from a number of complete and incomplete tests.
    private static RunStatus statusFor(final long complete, final long incomplete) {
        // Worked cases: complete=3 with incomplete=5 gives SUCCESS, complete=0 with incomplete=2
        // gives PARTIAL, and complete=0 with incomplete=0 gives WARNING.
        return complete > 0
                  // complete test counts take precedence over incompletes.
                  ? SUCCESS
                  : incomplete > 0
                    // Nothing completed, so return partial
                    // signalling there are incompletes.
                    ? PARTIAL
                    // Didn't complete or have any blocked methods
                    : WARNING;
    }

}
