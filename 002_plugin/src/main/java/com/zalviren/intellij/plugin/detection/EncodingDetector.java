package com.zalviren.intellij.plugin.detection;

import com.zalviren.cover.commons.configuration.CommonsFacts;
import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.facts.FactStore;
import com.zalviren.cover.environment.detector.Detector;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.intellij.codeInsight.completion.AllClassesGetter;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.encoding.EncodingProjectManager;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.slf4j.Logger;

/**
 * Detects the character encoding used by the project's source files. If all files use the same
 * encoding that encoding is set for later use. Otherwise it picks the platform's default encoding.
 */
public final class EncodingDetector extends Detector {

  private static final Logger logger =
      LoggerFactory2.getLogger(EncodingDetector.class);
  private final Project project;
  private final Charset defaultCharset = Charset.defaultCharset();
  @SuppressWarnings("unused")
  private final ProjectActionRunner settings;

  /**
   * Constructs a CharacterEncoding detector
   * 
   * @param project the {@link Project}.
   * @param settings the action runner; not used by this detector.
   */
  public EncodingDetector(Project project, ProjectActionRunner settings) {
    super(builder().produces(new Fact[]{CommonsFacts.DETECTED_CHARACTER_ENCODING}));
    this.project = project;
    this.settings = settings;
  }

  @Override
  protected final void detect(FactStore target, Object context) {

    EncodingProjectManager instance = EncodingProjectManager.getInstance(project);
    Map<Charset, List<VirtualFile>> map = new LinkedHashMap<>();
    Processor<PsiClass> psiClassProcessor = psiClass -> {
      VirtualFile file = ApplicationManager.getApplication()
          .runReadAction((Computable<VirtualFile>) () -> psiClass.getContainingFile().getVirtualFile());
      map.computeIfAbsent(instance.getEncoding(file, true), new Function<Charset, List<VirtualFile>>() {
        @Override
        public List<VirtualFile> apply(Charset charset) {
          // Only instantiated if an entry for charset isn't already in the map
          return new ArrayList<>();
        }
      }).add(file);

      // continue processing
      return true;
    };
    GlobalSearchScope projectScope = GlobalSearchScope.projectScope(project);
    AllClassesGetter.processJavaClasses(PrefixMatcher.ALWAYS_TRUE, project, projectScope,
        psiClassProcessor);

    Set<Charset> charsets = map.keySet();
    if (charsets.size() == 1) {
      CommonsFacts.DETECTED_CHARACTER_ENCODING.set(target, charsets.stream().findFirst().get());
    } else {
      logger.debug("Couldn't determine a unique character encoding as {} were present in the project", charsets);
      logger.debug("Using the platform's default (" + defaultCharset.name() + ")");
      CommonsFacts.DETECTED_CHARACTER_ENCODING.set(target, defaultCharset);
    }
  }
}
