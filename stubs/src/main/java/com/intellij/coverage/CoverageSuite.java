// Stand-in for the IntelliJ platform: the coverage measured by one run.
package com.intellij.coverage;

import com.intellij.rt.coverage.data.ProjectData;

public interface CoverageSuite {
  long getLastCoverageTimeStamp();

  ProjectData getCoverageData(CoverageDataManager manager);
}
