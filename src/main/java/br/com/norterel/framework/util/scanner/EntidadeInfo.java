package br.com.norterel.framework.util.scanner;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Audited entity found by ScannerClassAuditoria: simple class name and fully qualified name.
 */
@Getter
@AllArgsConstructor
public class EntidadeInfo {

    private String nome;

    private String nomeCompleto;

}
