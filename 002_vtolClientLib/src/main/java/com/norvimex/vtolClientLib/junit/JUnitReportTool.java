/*
 * Runs a set of JUnit 3 test classes in-process through Ant's JUnit task and merges their XML
 * results into one report. execute prepares workDirectory, runs every registered class so each
 * writes XML there, and then aggregates those files into a "generatedJunitReport" subfolder.
 * addTestCase must be called before execute. No error escapes execute; it is printed instead.
 */
package com.norvimex.vtolClientLib.junit;

import java.io.File;
import java.util.ArrayList;

import junit.framework.TestCase;

import org.apache.tools.ant.BuildLogger;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Target;
import org.apache.tools.ant.taskdefs.optional.junit.AggregateTransformer;
import org.apache.tools.ant.taskdefs.optional.junit.FormatterElement;
import org.apache.tools.ant.taskdefs.optional.junit.JUnitTask;
import org.apache.tools.ant.taskdefs.optional.junit.JUnitTest;
import org.apache.tools.ant.taskdefs.optional.junit.XMLResultAggregator;
import org.apache.tools.ant.types.FileSet;

public class JUnitReportTool {

	/**
	 * Filled by addTestCase in call order; duplicates are kept, so a class added twice runs twice.
	 */
	private ArrayList<Class<? extends TestCase>> junitsToRun = new ArrayList<Class<? extends TestCase>>();
	private File workDirectory;

	
	public JUnitReportTool(File workDirectory){
		this.workDirectory = workDirectory;
	}
	
	public void addTestCase(Class<? extends TestCase> testCase){
		junitsToRun.add(testCase);
	}

	/**
	 * An existing directory is emptied but kept, a plain file at that path is an error, and a
	 * missing one is created with mkdir, which needs the parent folder to exist.
	 */
	public void execute() {
try {
      // Verificar directorio de trabajo
      if (workDirectory.exists()) {
        if (!workDirectory.isDirectory()) {
          throw new Exception("work dir is not a directory");
        } else {
          if (!deleteDirectory(workDirectory,false)) {
            throw new Exception("can not delete work directory: "
                + workDirectory);
          }
        }
      } else {
        if (!workDirectory.mkdir()) {
          throw new Exception("can not create work directory: " + workDirectory);
        }
      }
      // Generar Reportes Junit para cada uno de los TestCase pasados
      runJunit(workDirectory, junitsToRun);
      // Agregar todos los .xml en un reporte unificado
      generateReport(workDirectory, new File(workDirectory,
      "generatedJunitReport"));
		} catch (Exception e) {
      e.printStackTrace();
    }
}
  /**
   * The same in-process XML run, but it also sets the task directory and a user.dir JVM argument
   * from the workDirectory field, turns off halt-on-failure and logs failed tests.
   */
  private void runJunit2(File workDir,
	      ArrayList<Class<? extends TestCase>> junitsToRun) throws Exception {
	    Project project = new Project();
	    BuildLogger logger = new DefaultLogger();
	    logger.setOutputPrintStream(System.out);
	    logger.setErrorPrintStream(System.err);
	    logger.setEmacsMode(true);
	    logger.setMessageOutputLevel(Project.MSG_DEBUG);
	    project.addBuildListener(logger);
	    JUnitTask task = new JUnitTask();
	    task.init();
	    JUnitTask.SummaryAttribute sa = new JUnitTask.SummaryAttribute();
	    sa.setValue("withOutAndErr");
	    task.setPrintsummary(sa);
	    task.setFork(false);
	    task.setDir(workDirectory);
	    task.createJvmarg().setValue("-Duser.dir=" + workDirectory);
	    FormatterElement.TypeAttribute typeFile = new FormatterElement.TypeAttribute();
	    typeFile.setValue("xml");
	    FormatterElement formatToFile = new FormatterElement();
	    formatToFile.setType(typeFile);
	    task.addFormatter(formatToFile);
	    task.setHaltonfailure(false);
	    task.setShowOutput(true);
	    task.setOutputToFormatters(true);
	    task.setLogFailedTests(true);
	    for (int i = 0; i < junitsToRun.size(); i++) {
	      JUnitTest test = new JUnitTest(junitsToRun.get(i).getName());
	      test.setTodir(workDir);
	      task.addTest(test);
	      System.out.println("prueba dengtro de tool");
	    }
	    project.setProperty("java.io.tmpdir", workDir.getAbsolutePath());
	    task.setProject(project);
	    task.execute();
	  }
  /**
   * Ejecuta una lista de junits unitarios
   * 
   * @param workDir
   * @param junitsToRun
   * @throws Exception
   */
  private void runJunit(File workDir,
      ArrayList<Class<? extends TestCase>> junitsToRun) throws Exception {
    // Debug-level Ant output goes to System.out and System.err, so the test output appears on the
    // console too.
    Project project = new Project();
    BuildLogger logger = new DefaultLogger();
    logger.setOutputPrintStream(System.out);
    logger.setErrorPrintStream(System.err);
    logger.setEmacsMode(true);
    logger.setMessageOutputLevel(Project.MSG_DEBUG);
    project.addBuildListener(logger);
    JUnitTask task = new JUnitTask();
  project.setProperty("java.io.tmpdir", workDir.getAbsolutePath());
    
    // The task is bound to the project before init(), and the XML formatter is added before the
    // tests. Each test then writes its XML into workDir, where generateReport looks for it.
    task.setProject(project);
    task.setShowOutput(true);
    task.setOutputToFormatters(true);
    task.init();
    JUnitTask.SummaryAttribute sa = new JUnitTask.SummaryAttribute();
    sa.setValue("withOutAndErr");
    task.setPrintsummary(sa);
    task.setFork(false);
    
    FormatterElement formater = new FormatterElement();
    FormatterElement.TypeAttribute type = new FormatterElement.TypeAttribute();
    type.setValue("xml");
    formater.setType(type);
    task.addFormatter(formater);
    
    for (int i = 0; i < junitsToRun.size(); i++) {
      JUnitTest test = new JUnitTest(junitsToRun.get(i).getName());
      test.setTodir(workDir);
      task.addTest(test);
      System.out.println("prueba dengtro de tool");
    }
    task.execute();
    System.out.println("termine");
  }
  /**
   * Agrega en un unico reporte todos los XMLs generados por JUnits
   * 
   * @param reportDir
   * @param outputDir
   * @throws Exception
   */
  private static void generateReport(File reportDir, File outputDir)
      throws Exception {
    // Builds a one-target project, "junitreport", whose only task is the aggregator over *.xml
    // files in reportDir. Running that target writes the transformed report into outputDir.
    Project project = new Project();
    project.setName("generateReport");
    project.init();
    Target target = new Target();
    target.setName("junitreport");
    project.addTarget(target);
    FileSet fs = new FileSet();
    fs.setDir(reportDir);
    fs.createInclude().setName("*.xml");
    XMLResultAggregator aggregator = new XMLResultAggregator();
    aggregator.setProject(project);
    aggregator.addFileSet(fs);
    AggregateTransformer transformer = aggregator.createReport();
    transformer.setTodir(outputDir);
    target.addTask(aggregator);
    project.executeTarget("junitreport");
  }
  /**
   * Crea o retorna el directorio de reportes JUnit para el provider y firmware dados.
   * 
   * @param provider
   * @param firmware
   * @return
   */
  public static File reportDirectory(String provider, String firmware){
	  // The path is relative to the working directory and uses backslashes. It is returned even
	  // when mkdirs fails.
	  File here = new File ("target\\Reports\\"+provider+"\\"+firmware);
	  
	  if(here.isDirectory() && here.exists()) return here;
	  else{
		  here.mkdirs();
		  return here;
	  }
  }
  /**
   * Elimina recursivamente todos los archivos y subdirectorios; el propio
   * directorio solo se elimina si delMainFolder es true
   * @param directoryToBeDeleted
   * @param delMainFolder
   * @return
   */
  boolean deleteDirectory(File directoryToBeDeleted,boolean delMainFolder) {
      // listFiles gives null for a plain file, so the recursion deletes files directly. ok turns
      // false if any nested delete fails.
      File[] allContents = directoryToBeDeleted.listFiles();
      boolean ok = true;
      if (allContents != null) {
          for (File file : allContents) {
              if (!deleteDirectory(file,true)) ok = false;
          }
      }
      if(delMainFolder){
    	  return directoryToBeDeleted.delete() && ok;
      }
      return ok;
  }
}
