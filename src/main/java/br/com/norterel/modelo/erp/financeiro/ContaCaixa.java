/*
 * Maps a cash account as a subtype of Conta in table contacaixa. It adds no fields of its own, and
 * Envers audits it in financeiro_contacaixa.
 */
package br.com.norterel.modelo.erp.financeiro;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Classe de mapeamento para as contas de caixa.
 *
 */
@Entity
@Table(name = "contacaixa", indexes = {
    @Index(name = "contacaixa_pkey",
            columnList = "id",
            unique = true)
    , @Index(name = "contacaixa_conta_fkey",
            columnList = "id")}, schema = "financeiro")
@Audited
@AuditTable("financeiro_contacaixa")
public class ContaCaixa extends Conta {

    private static final long serialVersionUID = -3231058325164462800L;

}
