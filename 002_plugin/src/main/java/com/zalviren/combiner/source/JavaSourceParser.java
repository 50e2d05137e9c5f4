package com.zalviren.combiner.source;

import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.internalexception.CombinedJavaParsingMessage;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.compiler.IProblem;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * Parses Java source with the Eclipse compiler's parser, at a language level; a syntax error fails the parse.
 */
public final class JavaSourceParser {
  /** The source's syntax tree, of the given node type; throws when the source has a syntax error. */
  public <T extends ASTNode> T parse(final int level, final String source, final Class<T> type) {
    final ASTParser parser = ASTParser.newParser(level);
    final Map<String, String> options = JavaCore.getOptions();
    JavaCore.setComplianceOptions(JavaCore.VERSION_1_8, options);
    parser.setCompilerOptions(options);
    parser.setKind(ASTParser.K_COMPILATION_UNIT);
    parser.setSource(source.toCharArray());
    final CompilationUnit unit = (CompilationUnit) parser.createAST(null);
    final String errors = Arrays.stream(unit.getProblems()).filter(IProblem::isError)
        .map(problem -> "line " + problem.getSourceLineNumber() + ": " + problem.getMessage())
        .collect(Collectors.joining("; "));
    if (!errors.isEmpty()) {
      throw new BaseException(new CombinedJavaParsingMessage(errors));
    }
    return type.cast(unit);
  }
}
