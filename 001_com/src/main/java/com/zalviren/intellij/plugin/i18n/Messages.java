/*
 * Holds the plugin's user-facing and log texts as public static String fields, each filled from
 * the messages properties bundle when the class is first initialised. Eclipse NLS matches each
 * field to the bundle key of the same name, so a field and its key must be renamed together. A
 * field with no matching key receives a placeholder text rather than null. Texts with {0}-style
 * slots are passed through MessageFormat.format by callers, while the others are shown exactly as
 * written in the bundle.
 */
package com.zalviren.intellij.plugin.i18n;

import org.eclipse.osgi.util.NLS;

/**
 * Fields are assigned only by NLS through reflection, so inspections would flag them as never
 * written or as able to take weaker access. Both warnings are silenced for that reason.
 */
@SuppressWarnings({"UnusedDeclaration", "WeakerAccess"})
public class Messages {
    // Dotted base name of the bundle on the classpath. NLS resolves it to messages.properties in
    // this package, plus locale-specific variants of that file when present.
    private static final String MESSAGES_BUNDLE = "com.zalviren.intellij.plugin.i18n.messages";

    // Every field must stay public, static and non-final. NLS assigns them reflectively, and a
    // final field could not be assigned that way.
    public static String about_pane_text;
    public static String assertion_box_text;

    public static String assertion_cannot_combine_with_selected_element;
    public static String assertion_index_not_ready;
    public static String assertion_menu_text;
    public static String assertion_suggestion_failed;
    public static String assertion_suggestion_failed_finding_file;
    public static String assertion_suggestion_method_not_constructor;
    public static String assertion_suggestion_method_not_in_test_sources;
    public static String assertion_suggestion_method_should_have_a_return_type;
    public static String assertion_suggestion_method_should_have_no_parameters;
    public static String assertion_suggestion_method_should_return_void;
    public static String assertion_suggestion_patching_failed;
    public static String assertion_suggestion_reformat_at_cursor_failed;
    public static String assertion_suggestion_reformat_problem;
    public static String calculating_assertions;
    public static String cannot_generate_assertions;
    public static String cannot_generate_assertions_outside_method;
    public static String cannot_get_or_create_index;
    public static String cannot_retrieve_notifications;
    public static String could_not_detect_telemetry_backend;
    public static String dependency_version_invalid;
    public static String dialog_checking_connection;
    public static String dialog_connection_failed;
    public static String dialog_connection_host;
    public static String dialog_connection_success;
    public static String dialog_initial_setup_message_html;
    public static String dialog_initial_setup_title;

    public static String error_report_privacy_notice;
    public static String errors_patching_failed;
    public static String exceptions_cannot_construct_execution_environment;
    public static String exceptions_cannot_find_cover_test_run_config;
    public static String exceptions_cannot_find_test_run_configuration;
    // Formatted with the test file name as {0}, and logged as an error together with the exception
    // thrown while creating the file.
    public static String exceptions_could_not_create_file;
    public static String exceptions_countly_initialized_twice;
    public static String exceptions_countly_key_missing;
    public static String exceptions_coverage_suite_no_data;
    public static String exceptions_coverage_suite_not_found;
    public static String exceptions_maven_executable_not_valid;
    public static String exceptions_patcher_delete_type_not_implemented;
    public static String exceptions_patcher_detected_inconsistency_in_patch;
    public static String exceptions_patcher_unreachable_branch_reached;
    public static String exceptions_test_name_scheme_class_invalid;
    public static String exceptions_test_name_scheme_method_invalid;
    public static String exceptions_test_suite_interrupted;

    public static String failed_to_delete_stale_class_file;
    public static String junit_version_invalid;
    public static String generic_sentry_report_request;

    public static String label_allow_insecure_https_connections;
    public static String label_build_tool_path;
    public static String label_class_template;
    public static String label_documentation_text;
    public static String label_documentation_tooltip;
    public static String label_engine;
    public static String label_existing_coverage_colour;
    public static String label_experimental_mode;
    public static String label_inline_act;
    public static String label_inline_arrange;
    public static String label_integrate_tests;
    public static String label_method_template;
    public static String label_minimum_star_rating;
    public static String label_missing_coverage_colour;
    public static String label_new_coverage_colour;
    public static String label_tag_help_text;
    public static String label_tags;
    public static String label_test_location;
    public static String label_test_name_scheme_about;
    public static String label_test_name_scheme_cannot_be_empty;
    public static String label_test_name_scheme_contains_no_replacement;
    public static String label_test_server_connection;
    public static String label_uncovered_colour;

    public static String local_test_generation_engine;
    public static String log_cannot_create_temp_analytics_directory;
    public static String log_cannot_record_analytics_event;
    public static String log_cannot_update_index_for_module;
    // Formatted with the test file name as {0}, and written to the log as a warning.
    public static String log_file_already_exists;
    public static String log_is_testable_failed;
    public static String log_maven_validity_check_failed_with_output;
    public static String log_running_experimental_features;
    public static String log_sending_error_report;
    public static String log_sending_report_failed;
    public static String log_sending_report_succeeded;

    public static String mailto_fallback_failed;
    public static String mailto_url_pattern;
    public static String message_bus_unavailable;
    public static String module_jdk_not_set;
    public static String module_jdk_not_set_hint;

    public static String no_methods_selected_message;
    public static String no_methods_selected_title;
    public static String nothing_to_assert;
    public static String notification_cannot_open_browser_message;
    public static String notification_cannot_open_browser_title;
    public static String notification_configure_plugin_settings_title;
    public static String notification_cover_install_success_body;
    public static String notification_cover_install_success_title;
    public static String notification_cover_update_success_body;
    public static String notification_cover_update_success_title;
    public static String notification_error_get_help;
    public static String notification_private_method_body;
    public static String notification_private_method_title;
    public static String notification_private_methods_body;
    public static String notification_private_methods_title;
    // Two slots: {0} is the display form of a created test's URL, and {1} is the display form of
    // the method under test. One notice is shown per created test.
    public static String notification_test_created_body;
    // Passed as a title without formatting, so a single apostrophe here is shown as written. In
    // the formatted body above, a literal apostrophe must be doubled, because MessageFormat treats
    // a single one as a quote.
    public static String notification_test_created_title;

    public static String notification_title_incompatible_java_language_version;
    public static String notification_title_unexpected_error;
    public static String notification_unsupported_language_level;

    public static String patch_document_failed_log;
    // {0} is the method under test in display form, and {1} is the bare test file name, e.g.
    // FooTest.java. This text is shown as an error together with the failure.
    public static String patch_document_failed_message;
    // Used unformatted as the error title that goes with the patch failure message.
    public static String patch_document_failed_title;

    public static String popup_dismiss;
    public static String preferences_button_test_connection;
    public static String preferences_colour_chooser;
    public static String preferences_tab_about;
    public static String preferences_tab_build;
    public static String preferences_tab_connection;
    public static String preferences_tab_coverage;
    public static String preferences_tab_filtering;
    public static String preferences_tab_generation;

    public static String product_name;
    public static String project_base_path_null;
    public static String remote_test_generation_engine;
    public static String report_to_diffblue;
    public static String selection_out_of_project;

    public static String task_was_cancelled;
    public static String telemetry_session_close_failed;
    public static String test_classpath_invalid_url;

    public static String test_code_combination_failure_log;

    // {0} is the method under test and {1} is the test class name, each in display form. This text
    // is shown as a warning together with the failure details.
    public static String test_code_combination_failure_message;

    // Used unformatted as the warning title, so apostrophes here need no doubling.
    public static String test_code_combination_failure_title;

    public static String text_inline_option_name_brief;

    public static String text_inline_option_name_custom;

    public static String text_inline_option_name_standard;

    public static String text_inline_option_name_verbose;

    public static String text_test_framework_name_junit4;

    public static String text_test_framework_name_junit5;

    public static String throwable_cause_prefix;
    public static String tir_index_creation_failed;
    public static String tir_index_creation_in_progress_message;
    public static String tir_index_creation_in_progress_title;
    public static String tir_index_update_failed;
    public static String tir_index_update_in_progress_message;
    public static String tir_index_update_in_progress_title;
    public static String tir_message_prefix;

    public static String title_test_naming;
    public static String title_test_style;
    public static String unable_to_write_tests_title;
    public static String update_notification_with_link;
    public static String welcome_text;

    static {
        // Runs on the first access to the class, after which every field holds its text. Static
        // initialisers run in textual order, so any field declared below this block with its own
        // initialiser would overwrite the loaded text.
        NLS.initializeMessages(MESSAGES_BUNDLE, Messages.class);
    }
}
