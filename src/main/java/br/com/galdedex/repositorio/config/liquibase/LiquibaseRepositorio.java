/*
 * Frees a stuck Liquibase lock by deleting every row of public.databasechangeloglock over a
 * connection the caller supplies.
 */
package br.com.galdedex.repositorio.config.liquibase;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class LiquibaseRepositorio {

   public void liberarDatabaseChangeLogLock( Connection connection ) throws SQLException {
       String queryString = "DELETE FROM public.databasechangeloglock";
       // Only the statement is closed here; committing and closing the connection stay with the
       // caller.
       try ( Statement statement = connection.createStatement() ) {
           statement.execute( queryString );
       }
   }

}
