// Stand-in for the IntelliJ platform: a Java package, the directories of that name under the modules' source roots.
package standin;

import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public final class JavaPackage extends PsiBase implements PsiPackage {
  private final String name;

  public JavaPackage(Project project, String name) {
    super(project);
    this.name = name;
  }

  /** The directories of the package under the source roots. */
  public List<VirtualFile> directories() {
    return Arrays.stream(ModuleManager.getInstance(project).getModules())
        .flatMap(module -> ((JavaModule) module).sourceRoots(true).stream())
        .map(root -> root.findFileByRelativePath(name.replace('.', '/')))
        .filter(directory -> directory != null && directory.isDirectory()).collect(Collectors.toList());
  }

  @Override
  public String getName() {
    return name.isEmpty() ? null : name.substring(name.lastIndexOf('.') + 1);
  }

  @Override
  public String getQualifiedName() {
    return name;
  }

  @Override
  public PsiElement getParent() {
    return name.isEmpty() ? null : new JavaPackage(project, name.substring(0, Math.max(0, name.lastIndexOf('.'))));
  }

  @Override
  public PsiClass[] getClasses() {
    return getClasses(GlobalSearchScope.allScope(project));
  }

  @Override
  public PsiClass[] getClasses(GlobalSearchScope scope) {
    final PsiManager manager = PsiManager.getInstance(project);
    // Only Java files under the modules' source and test roots are read here, so classes from
    // library jars are never returned, unlike IntelliJ, where a package also holds the classes of
    // the project's libraries.
    return directories().stream().flatMap(directory -> Arrays.stream(directory.getChildren()))
        .filter(scope::contains).map(manager::findFile).filter(PsiJavaFile.class::isInstance)
        .flatMap(file -> Arrays.stream(((PsiJavaFile) file).getClasses())).toArray(PsiClass[]::new);
  }

  @Override
  public PsiPackage[] getSubPackages() {
    return getSubPackages(GlobalSearchScope.allScope(project));
  }

  @Override
  public PsiPackage[] getSubPackages(GlobalSearchScope scope) {
    return directories().stream().flatMap(directory -> Arrays.stream(directory.getChildren()))
        .filter(child -> child.isDirectory() && scope.contains(child)).map(VirtualFile::getName).distinct()
        .map(child -> new JavaPackage(project, name.isEmpty() ? child : name + "." + child))
        .toArray(PsiPackage[]::new);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof JavaPackage && ((JavaPackage) o).name.equals(name) && ((JavaPackage) o).project == project;
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public String toString() {
    return "PsiPackage:" + name;
  }
}
